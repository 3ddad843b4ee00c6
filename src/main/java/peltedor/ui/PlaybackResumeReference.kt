/*
 * Forwards each invocation to the receiver's resume method, with no state check.
 */
package peltedor.ui

internal class PlaybackResumeReference(
    private val receiver: PeltedorZentaBexView
) : () -> Unit {
    override fun invoke() {
        receiver.resume()
    }
}

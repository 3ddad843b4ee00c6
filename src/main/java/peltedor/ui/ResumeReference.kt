/*
 * Forwards each invocation to the receiver's resume method unchanged.
 */
package peltedor.ui

internal class ResumeReference(
    private val receiver: PeltedorZentaBexView
) : () -> Unit {
    override fun invoke() {
        receiver.resume()
    }
}

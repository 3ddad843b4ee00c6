/*
 * Adapts the story view's onClick into a no-argument function value.
 */
package peltedor.ui

internal class StoryClickReference(private val receiver: PeltedorZentaBexView) : () -> Unit {

    override fun invoke() {
        receiver.onClick()
    }
}

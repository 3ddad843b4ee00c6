/*
 * Relays an ended user interaction to the layer's listener, if one is set.
 */
package app.story.ui

internal class InteractionEndedAction(
    private val layer: StoryLayer
) : () -> Unit {
    override fun invoke() {
        layer.onUserInteractionEnded?.invoke()
    }
}

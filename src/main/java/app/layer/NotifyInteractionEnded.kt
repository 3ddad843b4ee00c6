/*
 * Returns a callback invoking the container's onUserInteractionEnded listener when present.
 */
package app.layer

private fun handleInteractionEnded(
    layer: StoryLayerContainer,
) = {
    layer.run {
        onUserInteractionEnded?.invoke()
    }
    Unit
}

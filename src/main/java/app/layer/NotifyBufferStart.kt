/*
 * Returns a callback that fires the container's onBufferStart listener, if set.
 */
package app.layer

private fun handleBufferStarted(
    layer: StoryLayerContainer,
) = {
    layer.run {
        onBufferStart?.invoke()
    }
    Unit
}

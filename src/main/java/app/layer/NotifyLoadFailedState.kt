/*
 * Marks the container LoadFailed first, then notifies onLayerLoadFail if a listener is set.
 */
package app.layer

private fun setLoadState(
    layer: StoryLayerContainer,
) = {
    layer.run {
        currentState = StoryLayerContainer.LoadState.LoadFailed
        onLayerLoadFail?.invoke()
    }
    Unit
}

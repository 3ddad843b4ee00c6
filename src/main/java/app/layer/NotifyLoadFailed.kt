/*
 * Sets the container to LoadFailed before calling onLayerLoadFail, so listeners see that state.
 */
package app.layer

private fun handleLoadFailed(
    layer: StoryLayerContainer,
) = {
    layer.run {
        currentState = StoryLayerContainer.LoadState.LoadFailed
        onLayerLoadFail?.invoke()
    }
    Unit
}

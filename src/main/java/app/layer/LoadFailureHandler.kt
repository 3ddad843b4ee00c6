package app.layer

/**
 * Lambda que marca el estado del
 * container como LoadFailed y
 * notifica onLayerLoadFail.
 */
class LoadFailureHandler(
    private val layer: StoryLayerContainer
) : Function0<Unit> {
    override fun invoke() {
        // State is set before the callback, so listeners see LoadFailed.
        layer.currentState = StoryLayerContainer.LoadState.LoadFailed
        layer.onLayerLoadFail?.invoke()
    }
}

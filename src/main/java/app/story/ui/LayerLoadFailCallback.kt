package app.story.ui

/**
 * Marks the layer as failed to load and notifies [AdLayerHost.onLayerLoadFail].
 */
internal class LayerLoadFailCallback(private val layer: AdLayerHost) : () -> Unit {
    override fun invoke() {
        // The state is set first, so the listener already sees LoadFailed.
        layer.currentState = AdLayerHost.LayerState.LoadFailed
        layer.onLayerLoadFail?.invoke()
    }
}

/*
 * Reports a GIF layer as done buffering, so only the layer's buffering count drops.
 */
package app.story.ui

internal class MarkLayerLoadedAction(
    private val layer: StoryLayer,
    private val layerView: GifLayerView
) : () -> Unit {
    override fun invoke() {
        layer.onLayerCompleted(
            layerView = layerView,
            isBuffer = true
        )
    }
}

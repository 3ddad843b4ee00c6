package app.layer

import app.story.ui.GifLayerView

/**
 * Lambda que llama a
 * updateLayer(content, null, true)
 * con el GifLayerView capturado.
 */
class ShowContentAction(
    private val layer: StoryLayerContainer,
    private val content: GifLayerView
) : Function0<Unit> {
    /**
     * Passes null and true for the remaining updateLayer parameters.
     */
    override fun invoke() {
        layer.updateLayer(content, null, true)
    }
}

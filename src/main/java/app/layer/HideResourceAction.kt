package app.layer

import app.story.ui.ButtonLayerView

/**
 * Lambda que llama a
 * updateLayer(resource, null, false)
 * con el ButtonLayerView capturado.
 */
class HideResourceAction(
    private val layer: StoryLayerContainer,
    private val resource: ButtonLayerView
) : Function0<Unit> {
    /**
     * Passes null and false for the remaining updateLayer parameters.
     */
    override fun invoke() {
        layer.updateLayer(resource, null, false)
    }
}

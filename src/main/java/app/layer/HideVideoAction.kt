package app.layer

import app.story.ui.NonToggleLayerView

/**
 * Lambda que llama a
 * updateLayer(video, null, false)
 * con el NonToggleLayerView capturado.
 */
class HideVideoAction(
    private val layer: StoryLayerContainer,
    private val video: NonToggleLayerView
) : Function0<Unit> {
    /**
     * Passes null and false for the remaining updateLayer parameters.
     */
    override fun invoke() {
        layer.updateLayer(video, null, false)
    }
}

package app.layer

import app.story.ui.MediaLayer

/**
 * Lambda que llama a updateLayer(media)
 * con los demás argumentos por defecto.
 */
class LoadMediaAction(
    private val layer: StoryLayerContainer,
    private val media: MediaLayer
) : Function0<Unit> {
    /**
     * Other updateLayer parameters take their defaults, unlike the show/hide actions.
     */
    override fun invoke() {
        layer.updateLayer(media)
    }
}

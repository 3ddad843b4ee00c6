package app.layer

import app.story.ui.CarouselLayerView

/**
 * Lambda que llama a updateLayer(text)
 * con los demás argumentos por defecto.
 */
class LoadTextAction(
    private val layer: StoryLayerContainer,
    private val text: CarouselLayerView
) : Function0<Unit> {
    /**
     * Other updateLayer parameters take their defaults, unlike the show/hide actions.
     */
    override fun invoke() {
        layer.updateLayer(text)
    }
}

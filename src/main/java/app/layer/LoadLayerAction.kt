package app.layer

import app.story.data.LayerItemData

/**
 * Lambda que llama a updateLayer(layerItem)
 * con los demás argumentos por defecto.
 */
class LoadLayerAction(
    private val layer: StoryLayerContainer,
    private val layerItem: LayerItemData
) : Function0<Unit> {
    /**
     * Other updateLayer parameters take their defaults, unlike the show/hide actions.
     */
    override fun invoke() {
        layer.updateLayer(layerItem)
    }
}

package app.layer

import app.story.ui.LayerView

/**
 * Lambda que llama a setTime(time)
 * en todos los LayerView del mapa.
 */
class SetTimeOnLayersAction(
    private val time: Long
) : Function1<Map<*, LayerView>, Unit> {
    /**
     * Keys are ignored; every view gets the same captured time.
     */
    override fun invoke(layers: Map<*, LayerView>) {
        layers.values.forEach { layer ->
            layer.setTime(time)
        }
    }
}

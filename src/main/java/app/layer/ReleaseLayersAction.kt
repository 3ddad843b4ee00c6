package app.layer

import app.story.ui.LayerView

/**
 * Lambda singleton que llama a release()
 * en todos los LayerView del mapa.
 */
object ReleaseLayersAction : Function1<Map<*, LayerView>, Unit> {
    /**
     * Holds no state, so one instance serves every map.
     */
    override fun invoke(layers: Map<*, LayerView>) {
        layers.values.forEach { it.release() }
    }
}

package app.layer

import app.story.ui.LayerView

/**
 * Lambda que añade cada LayerView
 * de la lista al container con
 * addLayerView(view).
 */
class AddLayersAction(
    private val layer: StoryLayerContainer
) : Function1<List<LayerView>, Unit> {
    override fun invoke(layerList: List<LayerView>) {
        // Views are added in list order; an empty list adds nothing.
        layerList.forEach { view ->
            layer.addLayerView(view)
        }
    }
}

/*
 * Releases and detaches the item's view from the container, then removes the item's id from the
 * map even when no view was stored.
 */
package app.layer

import app.story.ui.LayerView
import app.story.model.LayerItem

private fun removeLayer(
    item: LayerItem,
    layer: StoryLayerContainer,
) = { map: MutableMap<String, LayerView> ->
    map[item.id]?.let { view ->
        view.release()
        layer.removeView(view)
    }
    map.remove(item.id)
    Unit
}

/*
 * Returns a callback passing an item, action and data to the container's onUserActionClicked
 * listener when present.
 */
package app.layer

import app.story.model.LayerItem

private fun handleItemClick(
    layer: StoryLayerContainer,
) = { layerItem: LayerItem, action: String?, data: List<*>? ->
    layer.run {
        onUserActionClicked?.invoke(
            layerItem,
            action,
            data
        )
    }
    Unit
}

/*
 * Builds a callback that hands the item, action and data to onUserActionClicked; nothing happens
 * without a listener.
 */
package app.layer

import app.story.model.LayerItem

private fun handleItemClickAlt(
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

/*
 * Returns a callback relaying the item, action and data to onUserActionClicked on the container,
 * if one is set.
 */
package app.layer

import app.story.model.LayerItem

private fun handleUserAction(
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

/*
 * Returns a callback forwarding the clicked item, action and data to the container's
 * onUserActionClicked, skipped when unset.
 */
package app.layer

import app.story.model.LayerItem

private fun handleItemClickSecond(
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

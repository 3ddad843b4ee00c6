/*
 * Returns a callback relaying a clicked item, its action and data to the container's
 * onUserActionClicked, if set.
 */
package app.layer

import app.story.model.LayerItem

private fun forwardClick(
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

/*
 * Returns a lambda that hands the chat layer view to onAllLayersAdded with default animation.
 */
package app.layer

import app.story.ui.ChatLayerView

private fun reloadLayerAlt(
    layer: StoryLayerContainer,
    item: ChatLayerView
) = { layer.onAllLayersAdded(item) }

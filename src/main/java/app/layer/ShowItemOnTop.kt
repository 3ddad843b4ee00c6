/*
 * Returns a lambda that adds the button layer view via onAllLayersAdded with animation on.
 */
package app.layer

import app.story.ui.ButtonLayerView

private fun showLayer(
    layer: StoryLayerContainer,
    item: ButtonLayerView
) = { layer.onAllLayersAdded(item, animate = true) }

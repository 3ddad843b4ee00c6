/*
 * Returns a lambda passing the interactive layer view to onAllLayersAdded with default animation.
 */
package app.layer

import app.story.ui.InteractiveLayerView

private fun reloadLayerC3(
    layer: StoryLayerContainer,
    item: InteractiveLayerView
) = { layer.onAllLayersAdded(item) }

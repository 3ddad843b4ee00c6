/*
 * Returns a lambda passing the poll layer view to onAllLayersAdded with default animation.
 */
package app.layer

import app.story.ui.PollLayerView

private fun reloadLayerS2(
    layer: StoryLayerContainer,
    item: PollLayerView
) = { layer.onAllLayersAdded(item) }

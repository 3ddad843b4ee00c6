/*
 * Returns a lambda passing the ad layer view to onAllLayersAdded with animation off.
 */
package app.layer

import app.story.ui.AdLayerView

private fun reloadLayer(
    layer: StoryLayerContainer,
    item: AdLayerView
) = { layer.onAllLayersAdded(item, animate = false) }

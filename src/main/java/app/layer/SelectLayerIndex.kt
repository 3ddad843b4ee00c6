/*
 * Reports the ad layer view as loaded at the given index, always flagged as the first layer.
 */
package app.layer

import app.story.ui.AdLayerView

private fun selectLayer(
    layer: StoryLayerContainer,
    item: AdLayerView,
) = { index: Int ->
    layer.onLayerLoaded(
        layerView = item,
        layerIndex = index,
        isFirstLayer = true
    )
}

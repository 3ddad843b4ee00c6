/*
 * Returns a lambda that hands the GIF layer view to onAllLayersAdded without animation.
 */
package app.layer

import app.story.ui.GifLayerView

private fun reloadLayerS4(
    layer: StoryLayerContainer,
    item: GifLayerView
) = { layer.onAllLayersAdded(item, animate = false) }

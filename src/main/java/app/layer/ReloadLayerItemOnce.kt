/*
 * Returns a lambda that hands the quiz layer view to onAllLayersAdded with default animation.
 */
package app.layer

import app.story.ui.QuizLayerView

private fun reloadLayerOnce(
    layer: StoryLayerContainer,
    item: QuizLayerView
) = { layer.onAllLayersAdded(item) }

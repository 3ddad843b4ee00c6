/*
 * Invoking it passes the stored ContentLayerView to the host's onAllLayersAdded, once per call.
 */
package app.layer

import app.story.ui.ContentLayerView

class StoryRefreshAction2(private val storyView: StoryLayerHost, private val itemState: ContentLayerView) : () ->
    Unit {
    override fun invoke() {
        storyView.onAllLayersAdded(itemState)
    }
}

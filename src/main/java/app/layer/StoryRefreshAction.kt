/*
 * Invoking it passes the stored item to the host's onAllLayersAdded callback.
 */
package app.layer

import app.story.ui.StoryItem

class StoryRefreshAction(private val storyView: StoryLayerHost, private val item: StoryItem) : () -> Unit {
    override fun invoke() {
        storyView.onAllLayersAdded(item)
    }
}

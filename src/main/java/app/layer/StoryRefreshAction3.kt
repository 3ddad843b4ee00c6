/*
 * Invoking it hands the stored ItemData to the host's onAllLayersAdded method.
 */
package app.layer

import app.story.ui.ItemData

class StoryRefreshAction3(private val storyView: StoryLayerHost, private val itemData: ItemData) : () ->
    Unit {
    override fun invoke() {
        storyView.onAllLayersAdded(itemData)
    }
}

/*
 * Relays user-action clicks to the host's onUserActionClicked listener, passing the layer item,
 * URI and types unchanged.
 */
package app.layer

import app.listener.UserActionListener
import app.story.model.LayerItem

class UserActionClickedForwarder2(private val storyView: StoryLayerHost) : UserActionListener {
    override fun onUserActionClicked(layerItem: LayerItem, actionUri: String?, actionType: List<String>?) {
        // If the host's listener is null, the click is dropped.
        storyView.onUserActionClicked?.onUserActionClicked(layerItem, actionUri, actionType)
    }
}

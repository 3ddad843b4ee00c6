/*
 * Passes each action click unchanged to the host's listener, and drops it when none is set.
 */
package app.story.ui

import app.story.model.LayerItem
import listener.UserActionListener

class UserActionForwarder(private val host: AdLayerHost) : UserActionListener {
    override fun onActionClicked(layerItem: LayerItem, url: String?, actionParams: List<String>?) {
        host.onUserActionClicked?.onActionClicked(layerItem, url, actionParams)
    }
}

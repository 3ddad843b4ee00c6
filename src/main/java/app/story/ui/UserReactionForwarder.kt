/*
 * Hands every reaction, with all five arguments as received, to whatever onUserReaction listener
 * the host holds at call time. With no listener, the reaction is dropped and onComplete is not
 * called.
 */
package app.story.ui

import com.fentavio.peltedor.StoryComponent
import config.ComponentConfig
import analytics.AnalyticsEvent
import listener.UserReactionListener
import app.story.model.LayerItem

class UserReactionForwarder(private val host: AdLayerHost) : UserReactionListener {
    override fun onUserReaction(
        analyticsEvent: AnalyticsEvent,
        layerItem: LayerItem?,
        storyComponent: StoryComponent?,
        componentConfig: ComponentConfig?,
        onComplete: ((Map<String, String?>?) -> Unit)?
    ) {
        host.onUserReaction?.onUserReaction(
            analyticsEvent, layerItem, storyComponent, componentConfig, onComplete
        )
    }
}

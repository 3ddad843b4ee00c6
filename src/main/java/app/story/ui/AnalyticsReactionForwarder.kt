/*
 * Relays each user reaction, with all five arguments unchanged, to the host's current
 * onUserReaction listener. When the host has none set, the call does nothing and onComplete is
 * never invoked here.
 */
package app.story.ui

import com.fentavio.peltedor.StoryComponent
import config.ComponentConfig
import analytics.AnalyticsEvent
import listener.UserReactionListener
import app.story.model.LayerItem

class AnalyticsReactionForwarder(private val host: AdLayerHost) : UserReactionListener {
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

/*
 * Relays user reactions to the host's onUserReaction listener, passing the analytics event, layer
 * item, component, config and completion callback through unchanged.
 */
package app.layer

import app.analytics.AnalyticsEvent
import app.listener.UserReactionListener
import app.story.data.ComponentConfig
import app.story.model.LayerItem
import com.fentavio.peltedor.StoryComponent

class UserReactionForwarder1(private val storyView: StoryLayerHost) : UserReactionListener {
    override fun onUserReaction(
        analyticsEvent: AnalyticsEvent, layerItem: LayerItem?, storyComponent: StoryComponent?,
        componentConfig: ComponentConfig?, onComplete: ((Boolean) -> Unit)?
    ) {
        // With no listener set, nothing runs, so this forwarder never calls onComplete.
        storyView.onUserReaction?.onUserReaction(analyticsEvent, layerItem, storyComponent, componentConfig, onComplete)
    }
}

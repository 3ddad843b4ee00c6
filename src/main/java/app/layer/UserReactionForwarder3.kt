/*
 * Forwards each user reaction, with its event, item, component, config and completion callback, to
 * the host's onUserReaction listener as received.
 */
package app.layer

import app.analytics.AnalyticsEvent
import app.listener.UserReactionListener
import app.story.data.ComponentConfig
import app.story.model.LayerItem
import com.fentavio.peltedor.StoryComponent

class UserReactionForwarder2(private val storyView: StoryLayerHost) : UserReactionListener {
    override fun onUserReaction(
        analyticsEvent: AnalyticsEvent, layerItem: LayerItem?, storyComponent: StoryComponent?,
        componentConfig: ComponentConfig?, onComplete: ((Boolean) -> Unit)?
    ) {
        // A null host listener drops the reaction, and onComplete is then never invoked here.
        storyView.onUserReaction?.onUserReaction(analyticsEvent, layerItem, storyComponent, componentConfig, onComplete)
    }
}

/*
 * Implements UserReactionListener as a pure pass-through to the host's onUserReaction, with no
 * state of its own.
 */
package app.story.ui

import com.fentavio.peltedor.StoryComponent
import app.story.model.LayerItem
import analytics.AnalyticsEvent
import config.ComponentConfig
import listener.UserReactionListener

/**
 * Forwards a user reaction to [AdLayerHost.onUserReaction].
 */
internal class ForwardUserReactionAlt2(private val layer: AdLayerHost) : UserReactionListener {
    override fun invoke(
        analyticsEvent: AnalyticsEvent,
        layerItem: LayerItem?,
        storyComponent: StoryComponent?,
        componentConfig: ComponentConfig?,
        onComplete: ((Result<Any>?) -> Unit)?
    ) {
        // Nothing happens when the host has no onUserReaction set, including no call to
        // onComplete.
        layer.onUserReaction?.invoke(analyticsEvent, layerItem, storyComponent, componentConfig, onComplete)
    }
}

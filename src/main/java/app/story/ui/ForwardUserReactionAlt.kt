/*
 * Implements UserReactionListener by passing every argument, including the completion callback,
 * straight to the host's onUserReaction.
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
internal class ForwardUserReactionAlt(private val layer: AdLayerHost) : UserReactionListener {
    override fun invoke(
        analyticsEvent: AnalyticsEvent,
        layerItem: LayerItem?,
        storyComponent: StoryComponent?,
        componentConfig: ComponentConfig?,
        onComplete: ((Result<Any>?) -> Unit)?
    ) {
        // A null onUserReaction makes this a no-op, and onComplete is then not called.
        layer.onUserReaction?.invoke(analyticsEvent, layerItem, storyComponent, componentConfig, onComplete)
    }
}

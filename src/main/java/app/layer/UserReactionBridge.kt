/*
 * Adapts the container's nullable onUserReaction property to the UserReactionListener type,
 * passing all five arguments through unchanged.
 */
package app.layer

import com.fentavio.peltedor.StoryComponent
import app.story.model.LayerItem
import app.analytics.AnalyticsEvent
import app.config.ComponentConfig
import app.listener.UserReactionListener

/**
 * Lambda que reenvía la reacción del
 * usuario a StoryLayerContainer.onUserReaction.
 */
class UserReactionBridge(
    private val layer: StoryLayerContainer
) : UserReactionListener {
    override fun invoke(
        analyticsEvent: AnalyticsEvent,
        layerItem: LayerItem?,
        component: StoryComponent?,
        config: ComponentConfig?,
        callback: Function1<Any?, Unit>?
    ) {
        // When onUserReaction is null, the call is skipped and the callback is never invoked.
        layer.onUserReaction?.invoke(analyticsEvent, layerItem, component, config, callback)
    }
}

/*
 * Builds a callback forwarding the analytics event, item, reaction component, config and optional
 * poll mutation unchanged to onUserReaction; the call is dropped when that listener is null.
 */
package app.layer

import app.analytics.AnalyticsEvent
import app.config.ComponentConfig
import app.story.model.LayerItem
import com.fentavio.peltedor.StoryComponent

private fun handleUserReactionAlt(
    layer: StoryLayerContainer,
) = { analyticsEvent: AnalyticsEvent, item: LayerItem?, stReaction: StoryComponent?, peltedorLayerItem: ComponentConfig?, pollMutation: ((Any?) -> Unit)? ->
    layer.run {
        onUserReaction?.invoke(
            analyticsEvent,
            item,
            stReaction,
            peltedorLayerItem,
            pollMutation
        )
    }
    Unit
}

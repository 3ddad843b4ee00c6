/*
 * Returns a callback passing an analytics event, item, reaction component, its config and an
 * optional poll mutation to the container's onUserReaction; nothing happens when no listener is
 * set.
 */
package app.layer

import app.analytics.AnalyticsEvent
import app.config.ComponentConfig
import app.story.model.LayerItem
import com.fentavio.peltedor.StoryComponent

private fun handleUserReaction(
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

/*
 * Returns a callback handing an analytics event, item, reaction component, its config and optional
 * poll mutation to the container's onUserReaction, which may be unset.
 */
package app.layer

import app.analytics.AnalyticsEvent
import app.config.ComponentConfig
import app.story.model.LayerItem
import com.fentavio.peltedor.StoryComponent

private fun handleUserReactionSecond(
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

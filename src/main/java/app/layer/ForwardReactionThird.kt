/*
 * Builds a callback relaying analytics event, item, reaction component, config and optional poll
 * mutation to onUserReaction on the container; with no listener it does nothing.
 */
package app.layer

import app.analytics.AnalyticsEvent
import app.config.ComponentConfig
import app.story.model.LayerItem
import com.fentavio.peltedor.StoryComponent

private fun handleUserReactionThird(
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

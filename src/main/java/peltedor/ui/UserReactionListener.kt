/*
 * Handles a user reaction on a story layer. Each reaction is first logged through the presenter's
 * tracker with the current group, item, layer, component and config, along with the optional
 * result callback. If the presenter has an active group and active story and a component is given,
 * the interaction is then reported and the pending group items merged, in that order.
 */
package peltedor.ui

import app.story.model.LayerItem
import com.fentavio.peltedor.StoryComponent
import kotlinx.serialization.json.JsonObject
import peltedor.analytics.AnalyticsEvent

internal class UserReactionListener(private val presenter: PeltedorZentaBexView) :
    (AnalyticsEvent, LayerItem?, StoryComponent?, JsonObject?, ((Any) -> Unit)?) -> Unit {
    override fun invoke(
        analyticsEvent: AnalyticsEvent,
        layerItem: LayerItem?,
        component: StoryComponent?,
        componentConfig: JsonObject?,
        function: ((Any) -> Unit)?
    ) {
        presenter.peltedorTracker.trackEvent(
            analyticsEvent,
            presenter.peltedorGroupItem,
            presenter.peltedorItem,
            layerItem,
            component,
            componentConfig,
            function
        )
        val activeGroupItem = presenter.peltedorGroupItem?.activeGroup
        val activeStoryItem = presenter.peltedorItem?.activeStory
        // If any of the three is null, only the tracking above happens and pending items are not
        // merged.
        if (activeGroupItem != null && activeStoryItem != null && component != null) {
            presenter.onStoryLayerInteraction.onLayerInteraction(
                activeGroup = activeGroupItem,
                activeStory = activeStoryItem,
                component
            )
            presenter.mergePendingGroupItems()
        }
    }
}

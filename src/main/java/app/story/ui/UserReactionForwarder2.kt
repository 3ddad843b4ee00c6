/*
 * Forwards each reaction, with every argument unchanged, to the layer's onUserReaction listener.
 */
package app.story.ui

import com.fentavio.peltedor.StoryComponent
import app.story.component.ComponentConfig
import app.analytics.AnalyticsEvent
import app.story.listener.UserReactionListener
import app.story.model.LayerItem

internal class UserReactionForwarder2(
    private val layer: StoryLayer
) : UserReactionListener {
    override fun onReaction(
        analyticsEvent: AnalyticsEvent,
        layerItem: LayerItem?,
        layerView: StoryComponent?,
        state: ComponentConfig?,
        resultCallback: ((Any?) -> Unit)?
    ) {
        // The listener is read at each call, so a later replacement is used, and nothing happens
        // while it is null.
        layer.onUserReaction?.onReaction(
            analyticsEvent = analyticsEvent,
            layerItem = layerItem,
            layerView = layerView,
            state = state,
            resultCallback = resultCallback
        )
    }
}

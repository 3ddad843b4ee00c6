/*
 * Wraps a callback that takes a cart event result. For a product-update story that has an item, it
 * records ProductCartAddFailed before passing the result on.
 */
package peltedor.ui

import analytics.AnalyticsEvent
import app.story.model.LayerItem
import com.fentavio.peltedor.data.managers.product.STRCartEventResult
import com.fentavio.peltedor.data.managers.product.STRCartItem

internal class CartUpdatedCallback(
    private val storyType: AnalyticsEvent,
    private val item: STRCartItem?,
    private val callback: (STRCartEventResult) -> Unit,
    private val manager: PeltedorZentaBexView,
    private val index: Int,
    private val group: LayerItem
) : (STRCartEventResult) -> Unit {

    override fun invoke(result: STRCartEventResult) {
        if (storyType == AnalyticsEvent.ProductUpdated) {
            item?.let {
                // The event carries the view's own cart, because no cart arrives with the result.
                // The result's contents are not checked, so every call in this story type logs
                // this event.
                manager.peltedorTracker.trackEvent(
                    eventType = AnalyticsEvent.ProductCartAddFailed,
                    item = it,
                    positionIndex = index,
                    group = manager.peltedorGroupItem,
                    story = manager.peltedorItemOf(),
                    layerItem = group,
                    cart = manager.cart
                )
            }
        }

        callback(result)
    }
}

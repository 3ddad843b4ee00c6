/*
 * Wraps a cart-added callback. For a product-update story that has an item, it first records a
 * ProductCartAdded analytics event with the item, its position, the view's group and story, the
 * layer and the returned cart.
 */
package peltedor.ui

import analytics.AnalyticsEvent
import app.story.model.LayerItem
import com.fentavio.peltedor.data.managers.product.STRCart
import com.fentavio.peltedor.data.managers.product.STRCartItem

internal class CartAddedCallback(
    private val storyType: AnalyticsEvent,
    private val item: STRCartItem?,
    private val callback: (STRCart) -> Unit,
    private val manager: PeltedorZentaBexView,
    private val index: Int,
    private val group: LayerItem
) : (STRCart) -> Unit {

    override fun invoke(cart: STRCart) {
        if (storyType == AnalyticsEvent.ProductUpdated) {
            item?.let {
                manager.peltedorTracker.trackEvent(
                    eventType = AnalyticsEvent.ProductCartAdded,
                    item = it,
                    positionIndex = index,
                    group = manager.peltedorGroupItem,
                    story = manager.peltedorItemOf(),
                    layerItem = group,
                    cart = cart
                )
            }
        }

        // This runs on every call, even when storyType differs or item is null, so the caller
        // always gets the cart.
        callback(cart)
    }
}

/*
 * Callback wrapper for a failed cart add: it records ProductCartAddFailed with the item, its
 * position, the owner's group item, the cart source and both carts, then passes the result
 * unchanged to the wrapped callback.
 */
package peltedor.actions

import analytics.AnalyticsEvent
import app.story.model.LayerItem
import com.fentavio.peltedor.data.managers.product.STRCartEventResult
import com.fentavio.peltedor.data.managers.product.STRCartItem

internal class CartFailureHandler(
    private val owner: StoryLayerController,
    private val cartItem: STRCartItem,
    private val position: Int,
    private val cart: LayerItem,
    private val callback: (STRCartEventResult) -> Unit
) : (STRCartEventResult) -> Unit {
    override fun invoke(cartResult: STRCartEventResult) {
        owner.analytics.trackEvent(
            AnalyticsEvent.ProductCartAddFailed,
            cartItem,
            position,
            owner.peltedorGroupItem,
            owner.resolveCartSource(),
            cart,
            owner.cart
        )
        // This runs after tracking, so the event is logged before the caller reacts.
        callback(cartResult)
    }
}

/*
 * Wraps a cart-add failure callback. It first tracks a product cart add failed event with the cart
 * item, its index and the layer item, plus the presenter's current group item, story item and
 * cart. It then passes the failure result on to the wrapped callback unchanged.
 */
package peltedor.ui

import com.fentavio.peltedor.data.managers.product.STRCartEventResult
import com.fentavio.peltedor.data.managers.product.STRCartItem
import analytics.AnalyticsEvent
import app.story.model.LayerItem

internal class CartAddFailureHandler(
    private val presenter: PeltedorZentaBexView,
    private val item: STRCartItem,
    private val index: Int,
    private val layerItem: LayerItem,
    private val callback: (STRCartEventResult) -> Unit
) : (STRCartEventResult) -> Unit {
    override fun invoke(it: STRCartEventResult) {
        presenter.localizationManager.track(
            event = AnalyticsEvent.ProductCartAddFailed,
            cartItem = item,
            productIndex = index,
            storyGroupItem = presenter.peltedorGroupItem,
            storyItem = presenter.peltedorItemOf(),
            layerItem = layerItem,
            cart = presenter.cart
        )
        // Tracking runs first, so the event records the presenter's cart before the callback can
        // react to the failure.
        callback.invoke(it)
    }
}

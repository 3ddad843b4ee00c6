/*
 * Cart-add completion callback that logs ProductCartAdded with the added item, its index, the
 * layer item and the presenter's current group and item, then forwards the cart result.
 */
package peltedor.ui

import app.story.model.LayerItem
import com.fentavio.peltedor.data.managers.product.STRCart
import com.fentavio.peltedor.data.managers.product.STRCartItem
import peltedor.analytics.AnalyticsEvent

internal class ProductCartAddedCallback(
    private val presenter: PeltedorZentaBexView,
    private val cartItem: STRCartItem?,
    private val index: Int,
    private val state: LayerItem,
    private val callback: (STRCart?) -> Unit
) : Function1<STRCart?, Unit> {
    override fun invoke(cart: STRCart?) {
        // The presenter's cart field is logged here, not the cart passed to invoke.
        presenter.peltedorTracker.trackProduct(
            AnalyticsEvent.ProductCartAdded,
            cartItem,
            index,
            presenter.peltedorGroupItem,
            presenter.peltedorItem,
            state,
            presenter.cart
        )
        callback(cart)
    }
}

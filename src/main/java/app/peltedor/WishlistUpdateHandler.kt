/*
 * Relays wishlist update requests to the view's product listener and wraps onSuccess in
 * WishlistToggleHandler, so the view's wishlist state changes before the caller's success callback
 * runs. onFailure passes through unwrapped, and with no product listener nothing happens.
 */
package app.peltedor

import com.fentavio.peltedor.PeltedorView
import com.fentavio.peltedor.analytics.PeltedorEvent
import com.fentavio.peltedor.data.managers.product.STRProductItem
import go.WishlistListener

internal class WishlistUpdateHandler(
    private val peltedorView: PeltedorView
) : WishlistListener {

    override fun onWishlistUpdate(
        event: PeltedorEvent,
        product: STRProductItem?,
        onSuccess: ((STRProductItem?) -> Unit)?,
        onFailure: ((STRProductItem?) -> Unit)?
    ) {
        val safeCallback = WishlistToggleHandler(peltedorView, onSuccess)
        peltedorView.peltedorProductListener?.peltedorUpdateWishlistEvent(
            peltedorView, product, event, safeCallback, onFailure
        )
    }
}

/*
 * Implements WishlistListener by passing the event, product and both result callbacks unchanged to
 * the host's onWishlistUpdate.
 */
package app.story.ui

import com.fentavio.peltedor.analytics.PeltedorEvent
import com.fentavio.peltedor.data.managers.product.STRProductItem
import listener.WishlistListener

/**
 * Forwards a wishlist update to [AdLayerHost.onWishlistUpdate].
 */
internal class ForwardWishlistUpdate(private val layer: AdLayerHost) : WishlistListener {
    override fun invoke(
        event: PeltedorEvent,
        peltedorProductItem: STRProductItem?,
        onSuccess: ((Result<Any>?) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        // When onWishlistUpdate is null, neither onSuccess nor onError is invoked.
        layer.onWishlistUpdate?.invoke(event, peltedorProductItem, onSuccess, onError)
    }
}

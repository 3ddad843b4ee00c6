/*
 * Returns a callback forwarding a wishlist event, the product and its positive and negative result
 * callbacks to the container's onWishlistUpdate, if set.
 */
package app.layer

import com.fentavio.peltedor.analytics.PeltedorEvent
import com.fentavio.peltedor.data.managers.product.STRProductItem

private fun forwardWishlistUpdate(
    layer: StoryLayerContainer,
) = { event: PeltedorEvent, product: STRProductItem?, positive: ((Any?) -> Unit)?, negative: ((Any?) -> Unit)? ->
    layer.run {
        onWishlistUpdate?.invoke(event, product, positive, negative)
    }
    Unit
}

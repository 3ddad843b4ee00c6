/*
 * Passes a product event to the view's onWishlistUpdate hook. The caller's success and error
 * callbacks are wrapped in WishlistEventCallback and WishlistFailedCallback, both bound to the
 * same view and product.
 */
package peltedor.ui

import com.fentavio.peltedor.analytics.PeltedorEvent
import com.fentavio.peltedor.data.managers.product.STRProductItem

internal class ProductEventHandler(private val manager: PeltedorZentaBexView) :
    (PeltedorEvent, STRProductItem?, ((Any?) -> Unit)?, ((Any?) -> Unit)?) -> Unit {
    override fun invoke(
        event: PeltedorEvent,
        item: STRProductItem?,
        onSuccess: ((Any?) -> Unit)?,
        onError: ((Any?) -> Unit)?,
    ) {
        // If onWishlistUpdate is null, nothing is called, so neither onSuccess nor onError ever
        // runs.
        manager.onWishlistUpdate?.invoke(
            event,
            item,
            WishlistEventCallback(
                event,
                manager,
                false,
                onSuccess,
                item
            ),
            WishlistFailedCallback(
                manager,
                onError,
                item
            )
        )
    }
}

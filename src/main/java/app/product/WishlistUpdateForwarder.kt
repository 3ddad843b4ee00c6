/*
 * Forwards a wishlist update to the owner's onWishlistUpdate handler, passing the event, the item
 * and both optional callbacks unchanged. When that handler is null, the call does nothing.
 */
package app.product

import com.fentavio.peltedor.analytics.PeltedorEvent
import com.fentavio.peltedor.data.managers.product.STRProductItem

internal class WishlistUpdateForwarder(
    private val owner: ProductSheetView
) : (PeltedorEvent, STRProductItem?, ((Boolean) -> Unit)?, ((Boolean) -> Unit)?) -> Unit {
    override fun invoke(
        event: PeltedorEvent,
        seProductItem: STRProductItem?,
        shouldRemove: ((Boolean) -> Unit)?,
        shouldAdd: ((Boolean) -> Unit)?
    ) {
        owner.onWishlistUpdate?.invoke(
            event,
            seProductItem,
            shouldRemove,
            shouldAdd
        )
    }
}

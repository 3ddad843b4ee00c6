/*
 * Adds the item through PeltedorView.q when its wishlist flag is true and removes it otherwise,
 * with a null item or flag counting as false, then passes the item to the optional callback.
 */
package app.peltedor

import com.fentavio.peltedor.PeltedorView
import com.fentavio.peltedor.data.managers.product.STRProductItem

internal class WishlistToggleHandler(
    private val peltedorView: PeltedorView,
    private val callback: ((STRProductItem?) -> Unit)?
) : (STRProductItem?) -> Unit {

    override fun invoke(item: STRProductItem?) {
        when (item?.wishlist == true) {
            true -> PeltedorView.q(peltedorView).addToWishlist(item)
            else -> PeltedorView.q(peltedorView).removeFromWishlist(item)
        }
        callback?.invoke(item)
    }
}

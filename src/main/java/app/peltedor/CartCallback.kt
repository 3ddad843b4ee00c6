/*
 * Wraps an optional cart callback: a non-null cart first goes to peltedorView.I, then the
 * callback, if any, receives the cart with null included.
 */
package app.peltedor

import com.fentavio.peltedor.PeltedorView
import com.fentavio.peltedor.data.managers.product.STRCart

internal class CartCallback(
    private val peltedorView: PeltedorView,
    private val callback: ((STRCart?) -> Unit)?
) : (STRCart?) -> Unit {

    override fun invoke(cart: STRCart?) {
        cart?.let { peltedorView.I(it) }
        callback?.invoke(cart)
    }
}

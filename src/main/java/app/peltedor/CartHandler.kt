/*
 * Stores each cart it receives on the core, null included, replacing the previous value.
 */
package app.peltedor

import com.fentavio.peltedor.data.managers.product.STRCart
import peltedor.actions.PeltedorCore

class CartHandler(private val core: PeltedorCore) : (STRCart?) -> Unit {

    override operator fun invoke(cart: STRCart?) {
        core.cart = cart
    }
}

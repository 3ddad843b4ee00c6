/*
 * Adds one JSON object per cart item to a JSON array, letting the item serialize itself with the
 * view's configured language, country and the cart quantity.
 */
package peltedor.ui

import com.fentavio.peltedor.data.managers.product.STRCartItem
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.buildJsonObject

internal class CartItemJsonBuilder(
    private val cartItem: STRCartItem?,
    private val manager: PeltedorZentaBexView
) : (JsonArrayBuilder) -> Unit {
    override fun invoke(builder: JsonArrayBuilder) {
        // If the cart item or its item is null, an empty object is still added to the array.
        val cartItemBuilder = buildJsonObject {
            cartItem?.item?.serialize(
                this,
                manager.config.language,
                manager.config.country,
                cartItem.quantity
            )
        }

        builder.add(
            cartItemBuilder
        )
    }
}

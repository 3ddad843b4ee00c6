/*
 * Adds one JSON object for a product to a JSON array, letting the product serialize itself with
 * the view's configured language and country.
 */
package peltedor.ui

import com.fentavio.peltedor.data.managers.product.STRProductItem
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.buildJsonObject

internal class ProductJsonBuilder(
    private val item: STRProductItem?,
    private val manager: PeltedorZentaBexView
) : (JsonArrayBuilder) -> Unit {
    override fun invoke(builder: JsonArrayBuilder) {
        // A null item still adds an empty object to the array.
        val productBuilder = buildJsonObject {
            item?.serialize(
                this,
                manager.config.language,
                manager.config.country
            )
        }

        builder.add(
            productBuilder
        )
    }
}

/*
 * Appends one JSON object for a possibly null product to an array being built, using the
 * presenter's configured language and country.
 */
package peltedor.ui

import com.fentavio.peltedor.data.managers.product.STRProductItem
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.buildJsonObject

internal class ProductItemSerializer(
    private val product: STRProductItem?,
    private val presenter: PeltedorZentaBexView
) : Function1<JsonArrayBuilder, Unit> {
    override fun invoke(jsonArraySerializer: JsonArrayBuilder) {
        jsonArraySerializer.add(
            buildJsonObject {
                // A null product still adds an entry, an empty object, so exactly one element is
                // added either way.
                if (product != null) {
                    val country = presenter.config.getCountry()
                    product.serialize(
                        this,
                        presenter.config.language,
                        country
                    )
                }
            }
        )
    }
}

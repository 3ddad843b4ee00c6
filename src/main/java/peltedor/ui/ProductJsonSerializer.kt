/*
 * Appends one JSON object describing a non-null product to an array being built, using the
 * presenter's configured language and country. No null check is needed because the product is
 * non-null.
 */
package peltedor.ui

import com.fentavio.peltedor.data.managers.product.STRProductItem
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.buildJsonObject

internal class ProductJsonSerializer(
    private val product: STRProductItem,
    private val presenter: PeltedorZentaBexView
) : Function1<JsonArrayBuilder, Unit> {
    override fun invoke(jsonArraySerializer: JsonArrayBuilder) {
        jsonArraySerializer.add(
            buildJsonObject {
                product.serialize(
                    this,
                    presenter.config.language,
                    presenter.config.getCountry()
                )
            }
        )
    }
}

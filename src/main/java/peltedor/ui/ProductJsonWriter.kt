/*
 * Appends one product to a JSON array as an object, serialized with the presenter's language and
 * country and without an order value. A null item still appends an empty object, so each call adds
 * exactly one element.
 */
package peltedor.ui

import com.fentavio.peltedor.data.managers.product.STRProductItem
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.buildJsonObject

internal class ProductJsonWriter(
    private val item: STRProductItem?,
    private val presenter: PeltedorZentaBexView
) : (JsonArrayBuilder) -> Unit {
    override fun invoke(json: JsonArrayBuilder) {
        val content = buildJsonObject {
            item?.serialize(this,
                language = presenter.config.language,
                country = presenter.config.country)
        }
        json.add(content)
    }
}

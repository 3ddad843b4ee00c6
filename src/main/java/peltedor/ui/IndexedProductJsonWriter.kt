/*
 * Appends one product to a JSON array builder as an object. The product is serialized with the
 * presenter's configured language and country, and its index is passed as the order.
 */
package peltedor.ui

import com.fentavio.peltedor.data.managers.product.STRProductItem
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.buildJsonObject

internal class IndexedProductJsonWriter(
    private val item: STRProductItem,
    private val presenter: PeltedorZentaBexView,
    private val index: Int
) : (JsonArrayBuilder) -> Unit {
    override fun invoke(json: JsonArrayBuilder) {
        val content = buildJsonObject {
            item.serialize(
                builder = this,
                language = presenter.config.language,
                country = presenter.config.country,
                order = index
            )
        }

        json.add(content)
    }
}

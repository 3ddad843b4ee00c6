/*
 * Builds the POST that sends a list of product items to the product URL, with peltedorId put in
 * place of "{token}" and also sent as the Authorization header. It is constructed without a
 * cacheEntry argument, and its body adds country, language and optional network info alongside the
 * products.
 */
package network

import android.content.Context
import app.story.model.ProductItem
import com.android.volley.Request
import com.fentavio.peltedor.BaseInit
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import network.model.RequestType

class ProductFallbackRequest(
    context: Context,
    peltedorInit: BaseInit,
    val items: List<ProductItem>,
) : NetworkRequest(
    context = context,
    peltedorInit = peltedorInit,
    method = Request.Method.POST,
    url = peltedorInit.config.network.productUrl.replace("{token}", peltedorInit.peltedorId),
    requestType = RequestType.ProductFallbackUpdate
) {
    /**
     * Returns a JsonObject, which is a Map, holding one object per item in list order; two items
     * give a two-element products array, and an empty list gives an empty array.
     */
    override fun buildParams(): Map<String, Any?> {
        val config = peltedorInit.config
        return buildJsonObject {
            putJsonArray("products") {
                items.forEach { item ->
                    addJsonObject {
                        put("id", item.id)
                        put("product_id", item.productId)
                        put("product_group_id", item.productGroupId)
                    }
                }
            }
            put("country", config.country)
            put("language", config.language)
            // The network key is written only when ApiLevel.networkInfo returns non-null.
            ApiLevel.networkInfo(config)?.let { put("network", it) }
        }
    }

    /**
     * Only authorization is added here, with no If-None-Match, so this request never asks the
     * server for a 304.
     */
    override fun getHeaders() = mapOf(
        "Authorization" to peltedorInit.peltedorId
    )
}

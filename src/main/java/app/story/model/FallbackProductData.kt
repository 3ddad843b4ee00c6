/*
 * Wraps an optional product list under a fixed serial name, independent of the package.
 */
package app.story.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
@SerialName("com.fentavio.peltedor.data.FallbackProductData")
data class FallbackProductData(
    val products: List<ProductData>? = null
)

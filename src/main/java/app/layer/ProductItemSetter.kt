/*
 * Hands a fixed product item to the first LayerItemData view found among a layer map's values; a
 * map without one is left untouched.
 */
package app.layer

import app.story.ui.LayerView
import bd.LayerItemData
import com.fentavio.peltedor.data.managers.product.STRProductItem

internal class ProductItemSetter(private val item: STRProductItem) : (Map<*, LayerView>) -> Unit {
    override fun invoke(layerMap: Map<*, LayerView>) {
        val productView = layerMap.values.find { it is LayerItemData } as? LayerItemData
        productView?.setProductItem(item)
    }
}

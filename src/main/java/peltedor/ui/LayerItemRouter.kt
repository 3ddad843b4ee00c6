/*
 * Routes a layer item by its content type. Product content opens the product sheet with the cart
 * items. A sheet type, or missing content, goes to the action handler together with the variant
 * id.
 */
package peltedor.ui

import app.story.model.LayerItem
import app.story.model.CtaType

internal class LayerItemRouter(
    private val presenter: PeltedorZentaBexView
) : (LayerItem, String?, List<*>?) -> Unit {
    override fun invoke(
        layerItem: LayerItem,
        variantId: String?,
        cartItems: List<*>?
    ) {
        when (layerItem.layerContent?.type) {
            CtaType.Product -> presenter.showProductSheet(layerItem, cartItems)
            null, CtaType.Sheet -> presenter.onActionClicked(layerItem, variantId, cartItems)
            // Other content types are not routed.
            else -> {}
        }
    }
}

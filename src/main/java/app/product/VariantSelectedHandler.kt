/*
 * Applies a variant choice to the owner sheet, then reports the owner's product to
 * onProductSelected; a null variant is passed on as is.
 */
package app.product

import com.fentavio.peltedor.data.managers.product.STRProductVariant

internal class VariantSelectedHandler(
    private val owner: ProductSheetView
) : (STRProductVariant?) -> Unit {
    override fun invoke(variant: STRProductVariant?) {
        owner.setSelectedVariant(variant = variant)
        owner.onProductSelected.invoke(owner.product)
    }
}

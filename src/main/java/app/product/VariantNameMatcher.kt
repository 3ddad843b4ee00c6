/*
 * Predicate that matches a variant when its name equals the captured variant's name, so variants
 * are compared by name alone.
 */
package app.product

import com.fentavio.peltedor.data.managers.product.STRProductVariant

internal class VariantNameMatcher(
    private val variant: STRProductVariant
) : (STRProductVariant) -> Boolean {
    override fun invoke(it: STRProductVariant): Boolean {
        return it.name == variant.name
    }
}

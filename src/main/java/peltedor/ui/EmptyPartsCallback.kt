/*
 * A parts callback that ignores the list it receives and does nothing.
 */
package peltedor.ui

internal object EmptyPartsCallback : (List<PartStyleItem>) -> Unit {

    override fun invoke(parts: List<PartStyleItem>) {

    }
}

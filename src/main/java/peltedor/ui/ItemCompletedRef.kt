/*
 * Wraps PeltedorZentaBexView.onItemCompleted as a no-argument function value.
 */
package peltedor.ui

internal class ItemCompletedRef(private val receiver: PeltedorZentaBexView) :
    kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() = receiver.onItemCompleted()
}

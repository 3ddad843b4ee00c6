/*
 * Zero-argument callback that notifies the presenter through onTimeCompleted when invoked.
 */
package peltedor.ui

internal class TimeCompletedFunction(private val presenter: PeltedorZentaBexView) : Function0<Unit> {
    override fun invoke() {
        presenter.onTimeCompleted()
    }
}

/*
 * Calls the presenter's onDismissed handler each time it is invoked.
 */
package peltedor.ui

internal class DismissAction(
    private val presenter: PeltedorZentaBexView
) : () -> Unit {
    override fun invoke() {
        presenter.onDismissed.invoke()
    }
}

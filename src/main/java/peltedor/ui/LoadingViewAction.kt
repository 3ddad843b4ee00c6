/*
 * Shows the presenter's loading view when invoked.
 */
package peltedor.ui

internal class LoadingViewAction(
    private val presenter: PeltedorZentaBexView
) : () -> Unit {
    override fun invoke() {
        presenter.loadingView.show()
    }
}

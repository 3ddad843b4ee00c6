/*
 * Stops the presenter's scrolling when invoked and does nothing else.
 */
package peltedor.ui

internal class RefreshAction(
    private val presenter: PeltedorZentaBexView
) : () -> Unit {
    override fun invoke() {
        presenter.stopScrolling()
    }
}

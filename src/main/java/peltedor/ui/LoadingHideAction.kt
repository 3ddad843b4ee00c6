/*
 * Hides the view's loading indicator when invoked as a callback.
 */
package peltedor.ui

internal class LoadingHideAction(private val manager: PeltedorZentaBexView) : () -> Unit {
    override fun invoke() {
        manager.loadingView.hide()
    }
}

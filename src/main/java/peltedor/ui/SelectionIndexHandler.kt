/*
 * Handles a new selected index. It resets presenter state, redraws the progress bars for the index
 * as an Int, then syncs the current index.
 */
package peltedor.ui

internal class SelectionIndexHandler(
    private val presenter: PeltedorZentaBexView
) : (Number) -> Unit {
    override fun invoke(selectedIndex: Number) {
        val selection = selectedIndex.toInt()
        presenter.resetState()
        presenter.updateProgressBars(selectedIndex = selection)
        presenter.syncCurrentIndex()
    }
}

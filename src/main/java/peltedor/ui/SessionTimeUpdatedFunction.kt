/*
 * Passes each session time update, which may be null, unchanged to the presenter's
 * onItemSessionTimeUpdated.
 */
package peltedor.ui

internal class SessionTimeUpdatedFunction(private val presenter: PeltedorZentaBexView) : Function1<Long?, Unit> {
    override fun invoke(currentTimeMillis: Long?) {
        presenter.onItemSessionTimeUpdated(currentTimeMillis)
    }
}

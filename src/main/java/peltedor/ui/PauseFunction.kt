/*
 * Zero-argument callback that forwards each invocation to the presenter's pause method.
 */
package peltedor.ui

internal class PauseFunction(private val presenter: PeltedorZentaBexView) : Function0<Unit> {
    override fun invoke() {
        presenter.pause()
    }
}

/*
 * Zero-argument callback that forwards each invocation to the presenter's resume method.
 */
package peltedor.ui

internal class ResumeFunction(private val presenter: PeltedorZentaBexView) : Function0<Unit> {
    override fun invoke() {
        presenter.resume()
    }
}

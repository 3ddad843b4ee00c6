/*
 * Posts a call to x1(0) on the result of PeltedorView.s, skipped when that is null, then calls
 * onDone at once, before the posted call runs.
 */
package app.peltedor

import com.fentavio.peltedor.PeltedorView

internal class ScrollToTopAction(
    private val peltedorView: PeltedorView,
    private val onDone: (() -> Unit)?
) : () -> Unit {

    override fun invoke() {
        peltedorView.post {
            PeltedorView.s(peltedorView)?.x1(0)
        }
        onDone?.invoke()
    }
}

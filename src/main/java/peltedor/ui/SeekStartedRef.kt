/*
 * Wraps PeltedorZentaBexView.onSeekStarted as a no-argument function value.
 */
package peltedor.ui

internal class SeekStartedRef(private val receiver: PeltedorZentaBexView) :
    kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() = receiver.onSeekStarted()
}

/*
 * Wraps PeltedorZentaBexView.onSeekEnded as a no-argument function value.
 */
package peltedor.ui

internal class SeekEndedRef(private val receiver: PeltedorZentaBexView) :
    kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() = receiver.onSeekEnded()
}

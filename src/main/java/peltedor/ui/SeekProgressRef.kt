/*
 * Wraps PeltedorZentaBexView.onSeekProgressChanged as a one-argument function taking a nullable
 * Long.
 */
package peltedor.ui

internal class SeekProgressRef(private val receiver: PeltedorZentaBexView) :
    kotlin.jvm.functions.Function1<Long?, Unit> {
    override fun invoke(p1: Long?) = receiver.onSeekProgressChanged(p1)
}

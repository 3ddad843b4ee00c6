/*
 * Wraps PeltedorZentaBexView.onUserSeek as a one-argument function taking a Long.
 */
package peltedor.ui

internal class UserSeekRef(private val receiver: PeltedorZentaBexView) :
    kotlin.jvm.functions.Function1<Long, Unit> {
    override fun invoke(p1: Long) = receiver.onUserSeek(p1)
}

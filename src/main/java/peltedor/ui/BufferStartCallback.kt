/*
 * Singleton no-op callback: invoking it runs no code and returns Unit.
 */
package peltedor.ui

internal object BufferStartCallback : Function0<Unit> {
    override fun invoke() {
        // onBufferStart
    }
}

/*
 * Pauses playback only when the receiver is in the Started state; in any other state the call does
 * nothing.
 */
package peltedor.ui

internal class PauseReference(
    private val receiver: PeltedorZentaBexView
) : () -> Unit {
    override fun invoke() {
        if (receiver.currentState == PeltedorZentaBexView.PlaybackState.Started) {
            receiver.pausePlayback()
        }
    }
}

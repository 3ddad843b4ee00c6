/*
 * A no-argument action that pauses the story view's playback, but only while its state is Started.
 */
package peltedor.ui

internal class PauseReference2(private val receiver: PeltedorZentaBexView) : () -> Unit {

    override fun invoke() {
        if (receiver.currentState == PeltedorZentaBexView.PlaybackState.Started) {
            receiver.pausePlayback()
        }
    }
}

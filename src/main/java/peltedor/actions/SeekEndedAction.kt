/*
 * Function object that forwards a call to the controller's onSeekEnded.
 */
package peltedor.actions

internal class SeekEndedAction(private val receiver: StoryLayerController) : () -> Unit {
    override fun invoke() {
        receiver.onSeekEnded()

    }
}

/*
 * Function object that forwards a call to the controller's onSwipeDownCancel.
 */
package peltedor.actions

internal class SwipeDownCancelAction(private val receiver: StoryLayerController) : () -> Unit {
    override fun invoke() {
        receiver.onSwipeDownCancel()
    }

}

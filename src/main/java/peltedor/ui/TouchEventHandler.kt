/*
 * Passes each touch event, which may be null, to the story view's action manager together with the
 * container's size.
 */
package peltedor.ui

import android.view.MotionEvent

internal class TouchEventHandler(private val storyView: PeltedorZentaBexView) : (MotionEvent?) -> Unit {

    override fun invoke(event: MotionEvent?) {
        storyView.actionManager.apply {
            // The width and height are read on every event, so they follow layout changes.
            val containerSize =
                Pair(storyView.binding.container.width, storyView.binding.container.height)

            onTouch(event, containerSize)
        }
    }

}

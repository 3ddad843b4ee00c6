/*
 * Marks horizontal scrolling active first, then hands the touch event to the container's touch
 * handler.
 */
package app.layer

import android.view.MotionEvent
import com.fentavio.peltedor.zentabex.layer.LayerContainerView

private fun forwardTouch(
    layerView: LayerContainerView,
) = { event: MotionEvent? ->
    layerView.isHorizontalScrollActive = true
    layerView.onUserTouchEvent.invoke(event)
}

/*
 * Ends a horizontal swipe by dismissing the top story layer or snapping back: past 35% of the
 * width the first child shrinks away and SwipeDismissListener reports dismissal when it finishes;
 * otherwise every child is reset.
 */
package app.layer

import android.view.MotionEvent
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.core.view.children
import app.gesture.SwipeDetector.SwipeListener
import app.gesture.resetView
import com.fentavio.peltedor.zentabex.layer.LayerContainerView

class LayerSwipeHandler(
    private val layerView: LayerContainerView
) : SwipeListener {
    override fun onSwipeEnd(startX: Float, event: MotionEvent) {
        // Only the first child is animated; if it is not a StoryLayerContainer, nothing is
        // dismissed or reset.
        val currentItem = layerView.getChildAt(0) as? StoryLayerContainer ?: return
        // Only rightward drags count: with width 1000, rawX must exceed startX by more than 350;
        // leftward drags give a negative delta and reset.
        if (event.rawX - startX > (layerView.measuredWidth * 0.35f)) {
            // Dismiss
            val scaleAnimation = if (layerView.peltedorCurrentIndex != null && layerView.peltedorCurrentIndex == layerView.stories.size - 1) {
                // On the last story the shrink pivots on the left edge at mid-height.
                ScaleAnimation(
                    1f,
                    0f,
                    1f,
                    0f,
                    Animation.ABSOLUTE,
                    0f,
                    Animation.ABSOLUTE,
                    (layerView.height / 2).toFloat()
                )
            } else {
                ScaleAnimation(
                    1f,
                    0f,
                    1f,
                    0f,
                    Animation.ABSOLUTE,
                    layerView.width.toFloat(),
                    Animation.ABSOLUTE,
                    (layerView.height / 2).toFloat()
                )
            }.apply {
                setAnimationListener(SwipeDismissListener(layerView))
                duration = 200L
            }
            currentItem.startAnimation(scaleAnimation)
        } else {
            // Reset Views
            (layerView.children).forEach { v ->
                v.resetView()
            }
            // Clears the flag that forwardTouch sets when touches are forwarded.
            layerView.isHorizontalScrollActive = false
        }
    }
}

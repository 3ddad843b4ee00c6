package app.api.model

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import kotlin.math.abs

/**
 * Custom SnapHelper that centers items in the RecyclerView. Supports offsetStart and offsetEnd for
 * dynamic centering calculations.
 *
 * @param offsetStart Offset to apply from the start of the card (in pixels).
 * @param offsetEnd Offset to apply from the end of the last card (in pixels).
 */
class CenterSnapHelper(
    private val offsetStart: Int,
    private val offsetEnd: Int,
    private val recyclerView: RecyclerView,
) : SnapHelper() {

    /**
     * The width is read on every access, so the value follows the RecyclerView's current width.
     */
    private val halfWidth: Int get() = recyclerView.width / 2

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View,
    ): IntArray? {
        // Other layout managers get a zero distance on both axes.
        if (layoutManager !is LinearLayoutManager) return intArrayOf(0, 0)

        // Calculate the center of the view, considering start and end 2nd card offsets
        val center = halfWidth
        val startCardOffset = offsetStart
        val endCardOffset = offsetEnd
        // Both offsets are added together. Example: value 100, offsets 16 and 24, width 720 gives
        // 140 − 360 = −220.
        val viewLeft = layoutManager.getDecoratedLeft(targetView) + startCardOffset + endCardOffset
        val viewCenter = viewLeft
        val distanceToCenterX = viewCenter - center
        return intArrayOf(distanceToCenterX, 0)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager !is LinearLayoutManager) return null

        // Find the view closest to the center
        val center = halfWidth
        val startCardOffset = offsetStart
        val endCardOffset = offsetEnd
        val childCount = layoutManager.childCount
        var closestView: View? = null
        // MAX_VALUE makes the first non-null child win. With no children, null is returned.
        var minDistance = Int.Companion.MAX_VALUE

        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i) ?: continue
            val childLeft = layoutManager.getDecoratedLeft(child) + startCardOffset + endCardOffset
            val childCenter = childLeft
            val distance = abs(childCenter - center)

            // Strict less-than keeps the earlier child when two are equally close.
            if (distance < minDistance) {
                minDistance = distance
                closestView = child
            }
        }

        return closestView
    }

    override fun findTargetSnapPosition(
        layoutManager: RecyclerView.LayoutManager,
        velocityX: Int,
        velocityY: Int,
    ): Int {
        if (layoutManager !is LinearLayoutManager) return RecyclerView.NO_POSITION

        val currentPosition = layoutManager.findFirstVisibleItemPosition()
        // With no known current position there is no target.
        if (currentPosition == RecyclerView.NO_POSITION) return RecyclerView.NO_POSITION
        // Zero velocity counts as backward, and any positive velocity moves exactly one position
        // forward.
        val targetPosition = if (velocityX > 0) currentPosition + 1 else currentPosition - 1

        // Clamp the target position between the first and the second-to-last card
        val itemCount = layoutManager.itemCount
        val secondToLastPosition = itemCount - 2 // Position of the second-to-last card
        // With 5 items the result lies in 0..3, so the last item is never a target. Fewer than two
        // items gives position 0.
        return targetPosition.coerceIn(0, secondToLastPosition.coerceAtLeast(0))
    }
}

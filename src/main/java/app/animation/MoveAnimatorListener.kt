/*
 * Tracks one item's move animation for the ItemAnimator. It reports the start, and on end it
 * detaches itself, reports completion, removes the holder from moveAnimations and lets the owner
 * finish when no animation remains.
 */
package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.recyclerview.widget.RecyclerView

internal class MoveAnimatorListener(
    private val owner: ItemAnimator,
    private val holder: RecyclerView.ViewHolder,
    private val fromX: Int,
    private val view: View,
    private val fromY: Int,
    private val animator: ViewPropertyAnimator
) : AnimatorListenerAdapter() {
    /**
     * Cancel resets translation only on axes that had a nonzero starting offset; the end callback
     * that follows a cancel still does the bookkeeping.
     */
    override fun onAnimationCancel(animation: Animator) {
        if (fromX != 0) {
            view.translationX = 0F
        }
        if (fromY != 0) {
            view.translationY = 0F
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        animator.setListener(null)
        owner.dispatchMoveFinished(holder)
        owner.moveAnimations.remove(holder)
        owner.dispatchFinishedWhenDone()
    }

    override fun onAnimationStart(animation: Animator) {
        owner.dispatchMoveStarting(holder)
    }
}

/*
 * Follows one item's remove animation. Its start is reported to the ItemAnimator; at the end the
 * listener detaches, restores alpha, reports completion, drops the holder from removeAnimations
 * and lets the owner finish once idle.
 */
package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.recyclerview.widget.RecyclerView

internal class RemoveAnimatorListener(
    private val owner: ItemAnimator,
    private val holder: RecyclerView.ViewHolder,
    private val view: View,
    private val animator: ViewPropertyAnimator
) : AnimatorListenerAdapter() {
    /**
     * A cancelled fade-out leaves the view fully visible again.
     */
    override fun onAnimationCancel(animation: Animator) {
        view.alpha = 1F
    }

    override fun onAnimationEnd(animation: Animator) {
        animator.setListener(null)
        view.alpha = 1F
        owner.dispatchRemoveFinished(holder)
        owner.removeAnimations.remove(holder)
        owner.dispatchFinishedWhenDone()
    }

    override fun onAnimationStart(animation: Animator) {
        owner.dispatchRemoveStarting(holder)
    }
}

/*
 * Tracks one item's add animation. On start it reports the add to the ItemAnimator. On end it
 * detaches itself, restores full alpha, reports completion, drops the holder from addAnimations
 * and lets the owner finish once nothing runs.
 */
package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.recyclerview.widget.RecyclerView

internal class AddAnimatorListener(
    private val owner: ItemAnimator,
    private val holder: RecyclerView.ViewHolder,
    private val animator: ViewPropertyAnimator,
    private val view: View
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        animator.setListener(null)
        view.alpha = 1F
        owner.dispatchAddFinished(holder)
        owner.addAnimations.remove(holder)
        owner.dispatchFinishedWhenDone()
    }

    override fun onAnimationStart(animation: Animator) {
        owner.dispatchAddStarting(holder)
    }
}

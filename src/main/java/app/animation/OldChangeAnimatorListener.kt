/*
 * Follows the outgoing view of a change animation, reporting to the ItemAnimator with oldHolder
 * and oldItem true. At the end it resets alpha and translation, then removes oldHolder from
 * changeAnimations before asking the owner whether every animation has finished.
 */
package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator

internal class OldChangeAnimatorListener(
    private val owner: ItemAnimator,
    private val changeInfo: ItemAnimator.ChangeInfo,
    private val animator: ViewPropertyAnimator,
    private val view: View
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // Detached first because view.animate() hands back the same animator later, which would
        // otherwise still call this listener.
        animator.setListener(null)
        view.alpha = 1F
        view.translationX = 0F
        view.translationY = 0F
        // Failures while finishing the change are printed and reported instead of propagated
        try {
            owner.dispatchChangeFinished(changeInfo.oldHolder, true)
        } catch (e: Exception) {
            e.printStackTrace()
            owner.errorReporter.report(e)
        }
        owner.changeAnimations.remove(changeInfo.oldHolder)
        owner.dispatchFinishedWhenDone()
    }

    override fun onAnimationStart(animation: Animator) {
        owner.dispatchChangeStarting(changeInfo.oldHolder, true)
    }
}

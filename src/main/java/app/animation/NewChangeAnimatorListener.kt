/*
 * Follows the incoming view of a change animation, reporting start and end to the ItemAnimator
 * with the new holder and oldItem false. At the end it resets the view's alpha and translation,
 * then removes that holder from changeAnimations before the owner checks for overall completion.
 */
package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator

internal class NewChangeAnimatorListener(
    private val owner: ItemAnimator,
    private val changeInfo: ItemAnimator.ChangeInfo,
    private val animator: ViewPropertyAnimator,
    private val view: View
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        animator.setListener(null)
        view.alpha = 1F
        view.translationX = 0F
        view.translationY = 0F
        // Failures while finishing the change are printed and reported instead of propagated
        try {
            owner.dispatchChangeFinished(changeInfo.newHolder, false)
        } catch (e: Exception) {
            e.printStackTrace()
            owner.errorReporter.report(e)
        }
        // This removal still runs when dispatch threw, because the exception is caught above.
        owner.changeAnimations.remove(changeInfo.newHolder)
        owner.dispatchFinishedWhenDone()
    }

    override fun onAnimationStart(animation: Animator) {
        owner.dispatchChangeStarting(changeInfo.newHolder, false)
    }
}

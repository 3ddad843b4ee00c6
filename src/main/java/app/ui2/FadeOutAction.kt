/*
 * Callable that fades a holder's loading view to transparent over 200 ms, but only while it is
 * attached.
 */
package app.ui2

class FadeOutAction(val holder: AnimatedView) : () -> Unit {

    override fun invoke() {
        if (holder.loadingAnimationView.parent != null) {
            // Stops the running animator set and drops its listeners before the fade begins.
            holder.loadingAnimationView.animatorSet.cancel()
            holder.loadingAnimationView.animatorSet.removeAllListeners()
            holder.loadingAnimationView.animate()
                .alpha(0F)
                .setDuration(200L)
                .setListener(FadeOutEndListener(holder))
        }
    }
}

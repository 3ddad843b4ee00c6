/*
 * Listener attached by VideoPlayerView.reset. Only its e callback acts, by reattaching the
 * player's texture view; every other callback is empty.
 */
package peltedor.ui.media

import androidx.transition.Transition

class ViewRemovingTransitionListener(
    val view: VideoPlayerView
) : Transition.TransitionListener {
    override fun a(transition: Transition) {

    }

    override fun b(transition: Transition) {

    }

    override fun c(transition: Transition) {

    }

    override fun e(transition: Transition) {
        VideoPlayerView.Companion.reattachTextureView(view)
    }

    override fun f(transition: Transition) {

    }
}

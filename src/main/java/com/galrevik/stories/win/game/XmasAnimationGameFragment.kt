/*
 * A Lottie game played from the bundled "xmas_animation.json" asset. As in IceBreakerGameFragment,
 * setupAnimation registers a listener and then starts playback. The listener reveals the inherited
 * imageView on start and calls showResult on end. The fragment inflates the scratch layout and
 * leaves its look unchanged.
 */
package com.galrevik.stories.win.game

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import app.res2.ResLayout

class XmasAnimationGameFragment : LottieGameFragment() {

    override fun getAnimationAsset(): String = "xmas_animation.json"

    /**
     * Only registers the listener; the explicit playAnimation call in setupAnimation is what
     * starts playback.
     */
    override fun playAnimation(lottieAnimationView: LottieAnimationView) {
        lottieAnimationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animator: Animator) {
                /* no-op */
            }

            override fun onAnimationEnd(animator: Animator) {
                showResult()
            }

            override fun onAnimationRepeat(animator: Animator) {
                /* no-op */
            }

            override fun onAnimationStart(animator: Animator) {
                imageView.visibility = View.VISIBLE
            }
        })
    }

    override fun setupAnimation(lottieAnimationView: LottieAnimationView) {
        lottieAnimationView.setMinAndMaxFrame(0, Integer.MAX_VALUE)
        playAnimation(lottieAnimationView)
        lottieAnimationView.playAnimation()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view returned by the parent is not used; the scratch layout is inflated and returned
        // instead.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(ResLayout.scratch_fragment_layout, container, false)
    }
}

/*
 * An ice-breaker Lottie game played from the bundled "icebreaker.json" asset. setupAnimation
 * attaches a listener and then starts playback itself. The listener reveals the inherited
 * imageView when the animation starts and calls showResult when it ends. The view is the scratch
 * layout, repainted with the ice-breaker background colour.
 */
package com.galrevik.stories.win.game

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.res2.ResColor
import app.res2.ResLayout
import app.res2.ViewIds
import com.airbnb.lottie.LottieAnimationView

class IceBreakerGameFragment : LottieGameFragment() {

    private lateinit var layout: ConstraintLayout

    override fun getAnimationAsset(): String = "icebreaker.json"

    /**
     * Overrides the parent version so that it only registers the listener; playback is started by
     * setupAnimation.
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
        // Playback starts after the listener is added, so onAnimationStart is received.
        lottieAnimationView.playAnimation()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view returned by the parent is not used; the scratch layout is inflated and returned
        // instead.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(ResLayout.scratch_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layout = view.findViewById(ViewIds.iceb_fragment_layout)!!
        // getColor with a null theme resolves the colour without theme attributes.
        layout.setBackgroundColor(
            resources.getColor(
                ResColor.icebreaker_background,
                null
            )
        )
    }
}

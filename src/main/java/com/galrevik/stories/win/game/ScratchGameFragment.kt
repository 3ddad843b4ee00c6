/*
 * A scratch-card Lottie game played from the bundled "scratch.json" asset. Unlike
 * IceBreakerGameFragment and XmasAnimationGameFragment, it makes the inherited imageView visible
 * at setup rather than on animation start, and it leaves playback to the parent's playAnimation.
 * After the view is created, the Lottie view gets an even margin taken from a dimension resource.
 */
package com.galrevik.stories.win.game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import app.res2.ResDimen
import app.res2.ResLayout
import app.res2.ViewIds

class ScratchGameFragment : LottieGameFragment() {

    private lateinit var lottieAnimationView: LottieAnimationView

    override fun getAnimationAsset(): String = "scratch.json"

    override fun setupAnimation(lottieAnimationView: LottieAnimationView) {
        imageView.visibility = View.VISIBLE
        lottieAnimationView.setMinAndMaxFrame(0, Integer.MAX_VALUE)
        playAnimation(lottieAnimationView)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(ResLayout.scratch_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lottieAnimationView = view.findViewById(ViewIds.lottie)!!
        // Throws ClassCastException if the parent layout's params do not carry margins.
        val params = lottieAnimationView.layoutParams as (ViewGroup.MarginLayoutParams)
        val margin: Int = resources.getDimensionPixelSize(ResDimen.scratch_lottie_margin)
        params.setMargins(margin, margin, margin, margin)
        // Reassigning the params makes the view pick up the new margins.
        lottieAnimationView.layoutParams = params
    }
}

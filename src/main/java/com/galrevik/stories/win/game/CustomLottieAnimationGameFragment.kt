/*
 * A Lottie game screen whose animation is fetched from a URL carried in its arguments instead of a
 * bundled asset. newInstance builds only the argument Bundle: the shared game arguments from
 * BaseGameFragment.createArgs plus the animation URL.
 */
package com.galrevik.stories.win.game

import android.os.Bundle
import com.airbnb.lottie.LottieAnimationView
import com.galrevik.stories.model.Currency

class CustomLottieAnimationGameFragment : LottieGameFragment() {

    companion object Factory {
        private const val BUNDLE_KEY_CUSTOM_LOTTIE_ANIMATION_URL = "BUNDLE_KEY_CUSTOM_LOTTIE_ANIMATION_URL"

        fun newInstance(
            won: String?,
            prizeImageUrl: String?,
            imageUrl: String?,
            withVideo: Boolean,
            loserCurrencies: List<Currency>?,
            animationUrl: String?
        ): Bundle = BaseGameFragment.createArgs(won, prizeImageUrl, imageUrl, withVideo, loserCurrencies).apply {
            putString(BUNDLE_KEY_CUSTOM_LOTTIE_ANIMATION_URL, animationUrl)
        }
    }

    /**
     * Returns an empty string when the key is missing or holds null.
     */
    override fun getAnimationAsset(): String = requireArguments().getString(BUNDLE_KEY_CUSTOM_LOTTIE_ANIMATION_URL, "")

    override fun loadAnimation(lottieAnimationView: LottieAnimationView) {
        lottieAnimationView.setAnimationFromUrl(getAnimationAsset())
    }

    override fun setupAnimation(lottieAnimationView: LottieAnimationView) {
        // The frame range starts at 0 with the largest int as its upper bound, so the end of the
        // range is effectively unlimited.
        lottieAnimationView.setMinAndMaxFrame(0, Integer.MAX_VALUE)
        playAnimation(lottieAnimationView)
    }
}

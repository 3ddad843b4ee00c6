/*
 * Shows an earned currency amount, as a plus-prefixed shortened number, next to the currency's
 * Lottie animation frozen on its last frame. setEarningCurrency sets the text at once while the
 * animation is fetched asynchronously. Success makes the animation view visible and failure hides
 * it.
 */
package com.galrevik.stories.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.res2.ResourceIdsI
import app.res2.ViewIds
import com.airbnb.lottie.LottieAnimationView
import com.galrevik.stories.model.Currency
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import app.api.model.shortenNumber

class EarnedCurrencyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val animationView: LottieAnimationView
    private var amountView: TextView

    init {
        LayoutInflater.from(context).inflate(ResourceIdsI.viewEarnedCurrency, this, true)

        animationView = findViewById(ViewIds.earnedCurrencyAnimation)
        amountView = findViewById(ViewIds.earnedCurrencyAmount)
    }

    /**
     * INVISIBLE keeps the icon's space, so the amount text does not shift when loading fails.
     */
    private fun hideCurrencyIcon(throwable: Throwable) {
        animationView.visibility = View.INVISIBLE
    }

    private fun showCurrencyAnimation(currency: Currency, payload: LottieComposition) {
        animationView.setAnimationFromUrl(currency.animationUrl)
        animationView.visibility = View.VISIBLE
        // Progress 1 holds the animation on its final frame instead of playing it.
        animationView.progress = 1f
    }

    fun setEarningCurrency(currency: Currency) {
        // Load the currency animation; the view is hidden if loading fails
        LottieCompositionFactory.fromUrl(context, currency.animationUrl).addFailureListener(this::hideCurrencyIcon)
            .addListener { payload -> showCurrencyAnimation(currency, payload) }
        // Set immediately, whether or not the animation loads.
        amountView.text = "+${shortenNumber(currency.amount, 1)}"
        amountView.visibility = View.VISIBLE
    }
}

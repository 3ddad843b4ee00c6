/*
 * A Lottie button whose text layer is replaced with a prize-specific label. It plays its intro
 * from a fixed start frame and disables itself on the first click. reset() re-enables it and stops
 * any running animation, so callers must call it before the button can be clicked again.
 */
package com.galrevik.stories.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.res2.ResourceIdsL
import com.galrevik.stories.model.Item
import java.util.Locale
import kotlin.math.roundToInt
import com.airbnb.lottie.TextDelegate
import app.api.model.createTypefaceProvider

class GetPrizeLottieButton @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet?
) : com.airbnb.lottie.LottieAnimationView(context, attrs) {

    /**
     * Checks run in order and the first match wins, so an item that is both a raffle and a
     * donation gets the raffle label.
     */
    private fun getPrizeTextResId(prizeItem: Item): Int =
        when {
            prizeItem.isRaffle() -> ResourceIdsL.prizeButtonRaffle
            prizeItem.isDonation() -> ResourceIdsL.prizeButtonDonation
            prizeItem.isPrizeDraw() -> ResourceIdsL.prizeButtonPrizeDraw
            prizeItem.isInstantWin() || prizeItem.isIWPinEntry() -> ResourceIdsL.prizeButtonInstantWin
            else -> ResourceIdsL.prizeButtonDefault
        }

    fun setupPrize(context: Context, prizeItem: Item) {
        //configure text in button
        val prizeTextDelegate = TextDelegate(this)
        // The text layer named "GET" in the animation is replaced by the label, upper-cased for
        // the current locale.
        prizeTextDelegate.setText(
            "GET",
            context.getString(getPrizeTextResId(prizeItem)).uppercase(Locale.getDefault())
        )
        setTextDelegate(prizeTextDelegate)

        this.setFontAssetDelegate(context.createTypefaceProvider())
    }

    fun playIntro() {
        setMinAndMaxFrame(startFrame, maxFrame.roundToInt())
        playAnimation()
    }


    fun reset() {
        isEnabled = true
        if (isAnimating) {
            setMinFrame(1)
            progress = 0f
            cancelAnimation()
        }
    }

    private fun handleClick(listener: OnClickListener?, view: View) {
        //disable button
        isEnabled = false
        //propagate click
        listener?.onClick(view)

    }

    //handle click to de-activate de button from being clicked more than once
    override fun setOnClickListener(listener: OnClickListener?) {
        // Passing null still installs the wrapper, so a click then only disables the button.
        super.setOnClickListener { view -> handleClick(listener, view) }
    }

    private val startFrame = 35
}

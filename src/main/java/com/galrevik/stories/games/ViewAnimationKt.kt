/*
 * Plays the enter animation resource on a view, replacing its duration and start delay with the
 * given values and its interpolator with a decelerating one.
 */
package com.galrevik.stories.games

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import app.res2.ResAttr

fun View.animateIn(durationMillis: Long, delayMillis: Long) {
    val animation: Animation = AnimationUtils.loadAnimation(context, ResAttr.enterAnimation).apply {
        duration = durationMillis
        startOffset = delayMillis
        interpolator = DecelerateInterpolator()
    }
    startAnimation(animation)
}

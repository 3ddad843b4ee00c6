/*
 * Shows a loading overlay whose icon tilts and rises while its text bounces and fades, all
 * repeating without end until animatorSet is cancelled. init inflates the layout, adds it to this
 * view and gives its container a rounded, stroked background. startAnimation builds the animators
 * and plays them through the shared animatorSet.
 */
package app.widgets

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.databinding.LoadingLayoutBinding
import app.drawables.BackgroundDrawables
import app.ui.common.DisplayUtils

internal class LoadingAnimationView(context: Context) : FrameLayout(context) {

    var binding: LoadingLayoutBinding = LoadingLayoutBinding.inflate(LayoutInflater.from(context))
    val animatorSet = AnimatorSet()
    init {
        addView(binding.root)

        // Radius is 16 dp converted to pixels, while the stroke width of 10 is passed as given.
        val radius = DisplayUtils.dpToPx(16)
        val bgColor = Color.parseColor("#33FFFFFF")
        val strokeColor = Color.WHITE
        val strokeWidth = 10

        binding.container.background = BackgroundDrawables.createRoundedBackground(this, bgColor, radius, strokeColor, strokeWidth)

    }

    fun startAnimation() {
        // Rotation animation for the slight tilt
        val rotationAnimator = ObjectAnimator.ofFloat(binding.icon, "rotation", 0f, 15f)
        rotationAnimator.repeatCount = ObjectAnimator.INFINITE
        rotationAnimator.repeatMode = ObjectAnimator.REVERSE
        // Each 500 ms leg reverses, so one full tilt cycle, like one rise-and-return cycle, takes
        // 1000 ms, the same as one text cycle.
        rotationAnimator.duration = 500

        // Slight upward/downward movement animation
        val moveVerticalAnimator = ObjectAnimator.ofFloat(binding.icon, "translationY", 0f, -100f)
        moveVerticalAnimator.repeatCount = ObjectAnimator.INFINITE
        moveVerticalAnimator.repeatMode = ObjectAnimator.REVERSE
        moveVerticalAnimator.duration = 500 // Duration for one upward/downward movement

        // The keyframes are spread evenly over 1000 ms, about 333 ms apart: up 200 px, down to 200
        // px below rest, then back to rest.
        val textBounceAnimator = ObjectAnimator.ofFloat(binding.loadingText, "translationY", 0f, -200f,200f,  0f)
        textBounceAnimator.duration = 1000 // Duration for one full bounce up and down
        textBounceAnimator.repeatCount = ObjectAnimator.INFINITE

        // Paired with the bounce, the text fades out on the way up, stays hidden through the
        // downward swing and fades back in as it returns to rest.
        val textOpacityAnimator = ObjectAnimator.ofFloat(binding.loadingText, "alpha", 1f, 0f, 0f,1f)
        textOpacityAnimator.duration = 1000
        textOpacityAnimator.repeatCount = ObjectAnimator.INFINITE
        val bounceAnimatorSet = AnimatorSet().apply {
            playTogether(textBounceAnimator, textOpacityAnimator)
        }

        // Play rotation and movement animations together
        val tiltAndMoveSet = AnimatorSet().apply {
            playTogether(rotationAnimator, moveVerticalAnimator)
        }

        // Combine all animations into one set
        if (animatorSet.childAnimations.isEmpty()) {
            animatorSet.playTogether(bounceAnimatorSet, tiltAndMoveSet)
        }
        // Cancelling first makes a repeated call restart the set from its first frame.
        animatorSet.cancel()

        // Start the animations
        animatorSet.start()
    }
}

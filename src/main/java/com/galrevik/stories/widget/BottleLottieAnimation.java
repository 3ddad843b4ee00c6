/*
 * Lottie view that loads the bottle asset on creation. startLooping repeats frames 0 to 37 without
 * end. stop lets the current loop finish and can be handed a listener for the end. stopAnimation
 * cancels at once.
 */
package com.galrevik.stories.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

public class BottleLottieAnimation extends LottieAnimationView {

    public BottleLottieAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAnimation();
    }

    private void setupAnimation() {
        setAnimation("bottle_animation.json");
    }

    /**
     * Frames 0 to 37 form the loop, set before playback, and the repeat count is set to infinite.
     */
    public final void startLooping() {
        addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // On the first repeat this drops every animator listener on the view, including
                // any added earlier through stop, and not only this one.
                removeAllAnimatorListeners();
            }
        });

        setMinAndMaxFrame(0, 37);
        setRepeatCount(LottieDrawable.INFINITE);
        playAnimation();
    }

    /** Ends the looping: the current loop plays to its end, then the listener (when given) hears the end. */
    public final void stop(Animator.AnimatorListener listener) {
        if (listener != null) addAnimatorListener(listener);
        setRepeatCount(0);
    }

    /** Stops the animation where it is. */
    public final void stopAnimation() {
        cancelAnimation();
    }
}

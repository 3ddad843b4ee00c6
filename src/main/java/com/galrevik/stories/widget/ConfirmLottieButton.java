/*
 * Confirm button drawn from a Lottie asset with frame ranges for each state. The view starts
 * DISABLED and disabled. pulse loops frames 30 to 55 and enables the view. spin plays frames 55 to
 * 80 once, then loops frames 80 to 110. disable cancels playback and pins frame 0. The state field
 * makes repeated calls no-ops and keeps spin from restarting mid-transition.
 */
package com.galrevik.stories.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

public class ConfirmLottieButton extends LottieAnimationView {

    /**
     * playTransition sets TRANSITION after spin sets SPINNING, and nothing sets SPINNING again.
     * The field stays TRANSITION through the spin loop, so later spin calls return until pulse or
     * disable changes it.
     */
    private ButtonState state = ButtonState.DISABLED;

    public ConfirmLottieButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupDefaults();
    }

    private void setupDefaults() {
        setAnimation("confirm_preview_animation.json");
        setImageAssetsFolder("images/");
        setEnabled(false);
    }

    public final void spin() {
        if (state.equals(ButtonState.SPINNING) || state.equals(ButtonState.TRANSITION)) {
            return;
        }

        setState(ButtonState.SPINNING);

        cancelAnimation();
        // The transition runs once. playSpinLoop starts only from its end callback.
        playTransition(this::playSpinLoop);
    }

    private void playSpinLoop() {
        setMinAndMaxFrame(80, 110);
        setRepeatCount(LottieDrawable.INFINITE);
        playAnimation();
    }

    public final void pulse() {
        if (state.equals(ButtonState.PULSING)) {
            return;
        }

        setState(ButtonState.PULSING);
        setEnabled(true);

        cancelAnimation();
        setMinAndMaxFrame(30, 55);
        setRepeatCount(LottieDrawable.INFINITE);
        playAnimation();
    }

    public final void disable() {
        if (state.equals(ButtonState.DISABLED)) {
            return;
        }

        setEnabled(false);
        setState(ButtonState.DISABLED);

        setMinAndMaxFrame(0, 0);
        cancelAnimation();
    }

    private void playTransition(TransitionCallback transitionCallback) {
        if (state.equals(ButtonState.TRANSITION)) {
            return;
        }

        setState(ButtonState.TRANSITION);

        addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The callback is posted to run on a later frame, after removeAllAnimatorListeners
                // has run. The spin loop's playAnimation therefore starts with this listener
                // already gone and cannot trigger it again.
                post(transitionCallback::run);
                removeAllAnimatorListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        setMinAndMaxFrame(55, 80);
        setRepeatCount(0);
        playAnimation();
    }

    private void setState(ButtonState newState) {
        state = newState;
    }

    public enum ButtonState {
        DISABLED,
        PULSING,
        TRANSITION,
        SPINNING
    }

    private interface TransitionCallback {
        void run();
    }
}

package com.galrevik.stories.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class ConfirmLottieButton extends LottieAnimationView {

    /**
     * Starts DISABLED to match setEnabled(false) in setupDefaults.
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

    /**
     * Ignored while SPINNING or TRANSITION. playTransition moves the state to TRANSITION and
     * playSpinLoop leaves it there, so later spin calls stay ignored until pulse or disable runs.
     */
    public final void spin() {
        if (state.equals(ButtonState.SPINNING) || state.equals(ButtonState.TRANSITION)) {
            return;
        }

        setState(ButtonState.SPINNING);

        s();
        playTransition(this::playSpinLoop);
    }

    private void playSpinLoop() {
        y(80, 110);
        setRepeatCount(LottieAnimationView.INFINITE);
        t();
    }

    public final void pulse() {
        if (state.equals(ButtonState.PULSING)) {
            return;
        }

        setState(ButtonState.PULSING);
        // Only pulse enables the button; spin leaves the enabled flag as it is.
        setEnabled(true);

        s();
        y(30, 55);
        setRepeatCount(LottieAnimationView.INFINITE);
        t();
    }

    /**
     * Works from any other state, including mid-transition.
     */
    public final void disable() {
        if (state.equals(ButtonState.DISABLED)) {
            return;
        }

        setEnabled(false);
        setState(ButtonState.DISABLED);

        y(0, 0);
        s();
    }

    private void playTransition(TransitionCallback transitionCallback) {
        if (state.equals(ButtonState.TRANSITION)) {
            return;
        }

        setState(ButtonState.TRANSITION);

        i(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Posted to the view's queue, so the callback runs after this end callback
                // returns, not inside it.
                post(transitionCallback::run);
                u();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        y(55, 80);
        setRepeatCount(0);
        t();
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

/*
 * Wraps a looping Lottie animation as a Next button whose visual state is a frame segment of one
 * animation file: an idle segment kept in startFrame and endFrame (90 to 129 by default), a
 * pressed segment 145 to 185 played on click, and frame 0 when not clickable. Clicks go through
 * handleClick, which disables the button and an optional connected input before forwarding to the
 * caller's listener. The stored segment survives recreation through a Bundle that wraps the
 * superclass state.
 */
package com.galrevik.stories.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Next button implementation based on lottie animation. Button switches between its states by playing segments of the whole animation.
 */
public class NextLottieButton extends LottieAnimationView {

  /**
   * Optional input disabled together with the button on click; while null, only the button itself
   * is disabled.
   */
  private TextInputEditText connectedText;
  /**
   * Bounds of the segment replayed by playStartSegment; after recreation they hold whatever min
   * and max frames were active when state was saved.
   */
  private int startFrame = 90;
  private int endFrame = 129;

  public NextLottieButton(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    initAnimation();
  }

  /**
   * Repeats forever, so whichever segment is selected keeps cycling until cancelAnimation or a new
   * segment is set.
   */
  private void initAnimation() {
    setAnimation("button_animation.json");
    setRepeatCount(LottieDrawable.INFINITE);
  }

  /**
   * Disables the button first, then switches to frames 145 to 185; a null listener still gets the
   * visual change but nothing is forwarded.
   */
  private void handleClick(OnClickListener listener, View v) {
    if (connectedText != null) {
      connectedText.setEnabled(false);
    }
    setEnabled(false);
    setMinAndMaxFrame(145, 185);
    playAnimation();
    if (listener != null) {
      listener.onClick(v);
    }
  }

  /**
   * Reported as a standard button, so accessibility services treat the animation view as an
   * actionable control.
   */
  @Override
  public CharSequence getAccessibilityClassName() {
    return Button.class.getName();
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    // Only a Bundle is unpacked, and any other state goes to the superclass unchanged; missing
    // keys fall back to the 90 to 129 default segment.
    if (state instanceof Bundle) {
      Bundle bundle = (Bundle) state;
      startFrame = bundle.getInt("FRAME", 90);
      endFrame = bundle.getInt("END_FRAME", 129);
      state = bundle.getParcelable("superState");
    }
    super.onRestoreInstanceState(state);
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    // Float frames are truncated to ints, so a max frame of 129.6 is stored as 129.
    Parcelable superState = super.onSaveInstanceState();
    Bundle bundle = new Bundle();
    bundle.putParcelable("superState", superState);
    bundle.putInt("FRAME", (int) getMinFrame());
    bundle.putInt("END_FRAME", (int) getMaxFrame());
    return bundle;
  }

  /**
   * Clickability doubles as the enabled state: true restarts the stored segment, false rewinds to
   * frame 0 and stops playback.
   */
  @Override
  public void setClickable(boolean clickable) {
    super.setClickable(clickable);
    setEnabled(clickable);
    if (clickable) {
      playStartSegment();
    } else {
      // Lowering the min frame to 0 first lets setFrame(0) land inside the allowed range instead
      // of being clamped to the old segment start.
      setMinFrame(0);
      setFrame(0);
      cancelAnimation();
    }
  }

  // the connected input gets disabled together with the button when it is clicked
  public void setConnectedText(TextInputEditText textInput) {
    connectedText = textInput;
  }

  /**
   * Each listener is wrapped, so handleClick's disabling and segment change run before it. If the
   * view is not yet clickable, the framework's setOnClickListener calls setClickable(true), which
   * here also starts the stored segment.
   */
  @Override
  public void setOnClickListener(OnClickListener listener) {
    super.setOnClickListener(view -> handleClick(listener, view));
  }

  /**
   * Fades to transparent over 300 ms with an accelerating curve and keeps the faded state. The
   * caller's listener must be non-null, because the start and end callbacks forward to it; repeats
   * are not forwarded.
   */
  public void fadeOut(Animation.AnimationListener animationListener) {
    final AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
    fadeOut.setFillAfter(true);
    fadeOut.setDuration(300);
    fadeOut.setInterpolator(new AccelerateInterpolator());
    fadeOut.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        animationListener.onAnimationStart(animation);
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // Uses the literal default bounds, not startFrame and endFrame, so the stored fields are
        // left unchanged.
        setMinAndMaxFrame(90, 129);
        setFrame(90);
        cancelAnimation();
        animationListener.onAnimationEnd(animation);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
    startAnimation(fadeOut);
  }

  // plays the stored segment from its first frame
  public void playStartSegment() {
    // Setting the bounds before the frame keeps setFrame from being clamped into the previously
    // selected segment.
    setMinAndMaxFrame(startFrame, endFrame);
    setFrame(startFrame);
    playAnimation();
  }
}

/*
 * Push-the-button game: the segment named "start animation" loops while the button label is drawn
 * into a text layer. A single touch released over the on-screen button plays from the "push
 * button" marker to the "countdown animation" marker once and then shows the result; after that,
 * touches are no longer consumed.
 */
package com.galrevik.stories.win.game;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import app.res2.ResourceIdsL;

import com.airbnb.lottie.LottieAnimationView;

import com.airbnb.lottie.TextDelegate;

public class PushItGameFragment extends LottieGameFragment {

  /**
   * Cleared after the first accepted press, so later touches cannot restart the animation.
   */
  private boolean interactive = true;

  private boolean isInsideButton(LottieAnimationView animationView, MotionEvent event) {
    // Button area is the middle third horizontally and the bottom 30 percent vertically: for a 600
    // by 1000 view, x must lie strictly between 200 and 400 and y above 700.
    int left = animationView.getWidth() / 2 - animationView.getWidth() / 6;
    float right = animationView.getWidth() / 2.0F + animationView.getWidth() / 6;
    float height = animationView.getHeight() * 0.7F;
    return event.getX() > left && event.getX() < right && event.getY() > height;
  }

  private boolean handleTouch(LottieAnimationView animationView, View view, MotionEvent motionEvent) {
    // Every event before the press is consumed by returning true, including the DOWN that begins
    // it; only an UP inside the area switches segments.
    if (interactive) {
      if (motionEvent.getAction() == MotionEvent.ACTION_UP && isInsideButton(animationView, motionEvent)) {
        animationView.setMaxFrame("countdown animation");
        animationView.setMinFrame("push button");
        // The loop is cancelled and repeat set to 0, so the new segment plays once and its end
        // triggers the result.
        animationView.cancelAnimation();
        animationView.setRepeatCount(0);
        playAnimation(animationView);
        interactive = false;
        return false;
      }
    } else {
      return false;
    }
    return true;
  }

  @Override
  protected String getAnimationAsset() {
    return "game_push_the_button.json";
  }

  @Override
  protected void setupAnimation(LottieAnimationView animationView) {
    String buttonText = getString(ResourceIdsL.pushItButtonText);
    TextDelegate replacementDelegate = new TextDelegate(animationView);
    // Labels longer than 6 characters go into the small text layer and empty the large one: a
    // 7-letter label uses the small layer, a 4-letter one the large.
    if (buttonText.length() > 6) {
      replacementDelegate.setText("PLACEHOLDER_SMALL", buttonText);
      replacementDelegate.setText("PLACEHOLDER_LARGE", "");
    } else {
      replacementDelegate.setText("PLACEHOLDER_SMALL", "");
      replacementDelegate.setText("PLACEHOLDER_LARGE", buttonText);
    }
    animationView.setTextDelegate(replacementDelegate);
    animationView.setMinAndMaxFrame("start animation");
    animationView.setRepeatCount(Animation.INFINITE);
    animationView.playAnimation();
    // The touch listener is attached only once the looping start segment is playing.
    animationView.setOnTouchListener((View v, MotionEvent event) -> handleTouch(animationView, v, event));
  }

}

/*
 * Holiday game that plays its whole animation once and, on a loss, switches to a solid background,
 * hides the animation and shows the lost image before the result. It replaces the base
 * playAnimation and keeps the root layout found in onViewCreated for that.
 */
package com.galrevik.stories.win.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res2.ResColor;
import app.res2.ViewIds;

import com.airbnb.lottie.LottieAnimationView;

public class Xmas23GameFragment extends LottieGameFragment {

  /**
   * Assigned in onViewCreated after the base call; the end listener reads it.
   */
  private ConstraintLayout contentLayout;

  @Override
  protected String getAnimationAsset() {
    return "xmas23.json";
  }

  @Override
  protected void setupAnimation(LottieAnimationView animationView) {
    // Integer.MAX_VALUE is clamped to the composition's last frame, selecting the full animation.
    animationView.setMinAndMaxFrame(0, Integer.MAX_VALUE);
    playAnimation(animationView);
  }

  @Override
  protected final void playAnimation(LottieAnimationView animationView) {
    // Replaces the base listener: on a loss it also hides the animation view and recolours the
    // background before showing the result.
    animationView.addAnimatorListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        if (!won) {
          contentLayout.setBackgroundColor(getResources().getColor(ResColor.xmas23Background, null));
          requireView().findViewById(ViewIds.gameAnimationView).setVisibility(View.INVISIBLE);
          imageView.setVisibility(View.VISIBLE);
        }
        showResult();
      }
    });
    animationView.playAnimation();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    contentLayout = view.findViewById(ViewIds.gameRootLayout);
  }
}

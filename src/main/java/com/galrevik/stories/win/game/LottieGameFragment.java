/*
 * Runs a game as a Lottie animation: the layout is inflated, the subclass's asset is loaded and
 * held to frames 0 to 1, and a failure listener falls back to showing the result. When system
 * animations are off, a dialog comes first and the subclass setup runs only from its callback;
 * otherwise setup runs at once. Setup picks the real frame range and usually calls playAnimation,
 * whose end listener reveals the lost image when not won and then calls showResult.
 */
package com.galrevik.stories.win.game;

import android.animation.Animator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.analytics.ScreenName;
import app.analytics.TrackingDispatcher;
import app.api.model.AnimationUtils2;
import app.api.model.TypefaceProviderFactory;
import app.res2.ResourceIdsI;
import app.res2.ViewIds;

import com.airbnb.lottie.LottieAnimationView;
import com.galrevik.stories.dialog.DialogFactory;

public abstract class LottieGameFragment extends BaseGameFragment {

  private void setupAnimationView(LottieAnimationView animationView) {
    // Lets the dialog callback reach the abstract setup.
    setupAnimation(animationView);
  }

  protected abstract String getAnimationAsset();

  protected void playAnimation(LottieAnimationView animationView) {
    // A new listener is added on each call, so calling this twice on one view runs showResult
    // twice when the animation ends.
    animationView.addAnimatorListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        if (!won) {
          imageView.setVisibility(View.VISIBLE);
        }
        showResult();
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });
    animationView.playAnimation();
  }

  protected void loadAnimation(LottieAnimationView animationView) {
    animationView.setAnimation(getAnimationAsset());
  }

  protected abstract void setupAnimation(LottieAnimationView animationView);

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(layoutInflater, container, savedInstanceState);
    return layoutInflater
        .inflate(ResourceIdsI.fragmentLottieGame, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    TrackingDispatcher.instance.trackScreen(requireActivity(), ScreenName.IW_ANIMATION_SCREEN);
  }

  @Override
  protected final void loadContent() {
    LottieAnimationView animationView = getView().findViewById(ViewIds.gameAnimationView);
    animationView.setFontAssetDelegate(TypefaceProviderFactory.createTypefaceProvider(getContext()));
    loadAnimation(animationView);
    // Holding the range to frames 0 and 1 shows only the opening frame until setupAnimation widens
    // it.
    animationView.setMinAndMaxFrame(0, 1);
    // If the asset fails, the result is shown without the animation, along the same path as a
    // normal end.
    animationView.setFailureListener(throwable -> {
      animationView.cancelAnimation();
      if (!won) {
        imageView.setVisibility(View.VISIBLE);
      }
      showResult();
    });
    if (AnimationUtils2.areAnimationsDisabled(requireContext())) {
      DialogFactory.INSTANCE.showAnimationsOffDialog(requireActivity(), () -> setupAnimationView(animationView));
    } else {
      setupAnimation(animationView);
    }
  }
}

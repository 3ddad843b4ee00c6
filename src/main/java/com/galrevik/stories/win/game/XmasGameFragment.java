/*
 * Holiday game that plays its whole animation once through the base playAnimation, then shows the
 * result.
 */
package com.galrevik.stories.win.game;

import com.airbnb.lottie.LottieAnimationView;

public class XmasGameFragment extends LottieGameFragment {

  @Override
  protected String getAnimationAsset() {
    return "game_xmas.json";
  }

  @Override
  protected void setupAnimation(LottieAnimationView animationView) {
    // Integer.MAX_VALUE is clamped to the composition's last frame, selecting the full animation.
    animationView.setMinAndMaxFrame(0, Integer.MAX_VALUE);
    playAnimation(animationView);
  }

}

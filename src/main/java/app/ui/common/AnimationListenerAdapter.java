/*
 * Gives empty start and repeat callbacks, so subclasses must implement only onAnimationEnd.
 */
package app.ui.common;

import android.view.animation.Animation;

public abstract class AnimationListenerAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}
}

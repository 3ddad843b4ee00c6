/*
 * Lottie animation view for dialogs that plays one of a fixed set of JSON animations, chosen
 * through AnimationType, a single time.
 */
package com.galrevik.stories.dialog;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class DialogAnimation extends LottieAnimationView {

	public DialogAnimation(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	/**
	 * Loads the animation by the type's file name, sets the repeat count to 0 so it runs once, and
	 * starts it.
	 */
	public final void setAnimation(AnimationType type) {
		setAnimation(type.getResource());
		setRepeatCount(0);
		playAnimation();
	}

	/**
	 * Each constant names its Lottie JSON file; FancyDialog stores the constant's name() in a
	 * Bundle and restores it with valueOf.
	 */
	public enum AnimationType {
		SETTINGS("dialog_settings_animation.json"),
		GEMS("dialog_gems_animation.json"),
		PRIZES("dialog_prizes_animation.json"),
		COINS("dialog_coins_animation.json"),
		ALERT("dialog_alert_animation.json"),
		MY_POINTS("dialog_my_points_animation.json"),
		;

		private final String resource;

		AnimationType(String resource) {
			this.resource = resource;
		}

		public String getResource() {
			return resource;
		}

	}
}

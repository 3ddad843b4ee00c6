/*
 * A Lottie view that loads its gems asset as soon as it is constructed and plays frames 4 to 55
 * once when playGemsOnce is called.
 */
package com.galrevik.stories.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class GemsAnimation extends LottieAnimationView {

    public GemsAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadGemsAnimation();
    }

    private void loadGemsAnimation() {
        super.setAnimation("home_number_of_gems.json");
    }

    public void playGemsOnce() {
        setMinAndMaxFrame(4,55);
        // A repeat count of zero gives a single pass with no looping.
        setRepeatCount(0);
        playAnimation();
    }
}

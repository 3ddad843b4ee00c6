/*
 * A Lottie view that loads its love-button asset on construction. playLoveAnimation runs frames 3
 * to 70, and changing the enabled state holds the view on one end of that range.
 */
package com.galrevik.stories.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class LoveButton extends LottieAnimationView {

    public LoveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadLoveAnimation();
    }

    private void loadLoveAnimation() {
        super.setAnimation("home_love_button.json");
    }

    /**
     * Setting the min and max frame to the same value keeps the view still on that frame.
     */
    private void setExactFrame(int frame) {
        setMinAndMaxFrame(frame,frame);
        playAnimation();
    }

    public void playLoveAnimation() {
        setMinAndMaxFrame(3,70);
        playAnimation();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabled shows frame 3, the start of the range; disabled shows frame 70, its end.
        if(enabled) {
            setExactFrame(3);
        } else {
            setExactFrame(70);
        }
    }
}

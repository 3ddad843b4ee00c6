/*
 * A Lottie view that loads its share-button asset when constructed and plays frames 0 to 79 one
 * time, without repeating, whenever playShareOnce is called.
 */
package com.galrevik.stories.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class ShareButton extends LottieAnimationView {

    public ShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadShareAnimation();
    }

    private void loadShareAnimation() {
        super.setAnimation("home_share_button.json");
    }


    public void playShareOnce() {
        setMinAndMaxFrame(0,79);
        setRepeatCount(0);
        playAnimation();
    }
}

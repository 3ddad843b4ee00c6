package com.rbrooks.indefinitepagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import androidx.viewpager2.widget.ViewPager2;

/* Stand-in for rbro112's Android-Indefinite-Pager-Indicator view (JitPack only, not in the offline
 * repository). Only the call the app makes; it draws no dots. */
public class IndefinitePagerIndicator extends View {
    public IndefinitePagerIndicator(Context context, AttributeSet attrs) { super(context, attrs); }

    public void attachToViewPager2(ViewPager2 viewPager) {}
}

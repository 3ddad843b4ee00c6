package com.galrevik.stories.games

import androidx.viewpager2.widget.ViewPager2

/** Sets the over-scroll mode of the pager's first child view. */
fun ViewPager2.setInnerOverScrollMode(mode: Int) {
    // Does nothing when the pager has no child yet.
    this.getChildAt(0)?.setOverScrollMode(mode)
}

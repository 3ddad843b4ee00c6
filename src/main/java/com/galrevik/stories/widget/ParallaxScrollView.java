/*
 * Scroll view that forwards each scroll position change to one optional listener, passing itself
 * and the new and old x and y offsets; setting a listener replaces the previous one, and null
 * stops forwarding.
 */
package com.galrevik.stories.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ParallaxScrollView extends ScrollView {

  private ScrollListener scrollListener;

  public interface ScrollListener {
    void onParallaxScroll(ParallaxScrollView v, int l, int t, int oldl, int oldt);
  }

  public ParallaxScrollView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ParallaxScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onScrollChanged(int x, int y, int oldx, int oldy) {
    // The superclass runs first, so its own scroll handling is finished before the listener sees
    // the offsets.
    super.onScrollChanged(x, y, oldx, oldy);
    if (scrollListener != null) {
      scrollListener.onParallaxScroll(this, x, y, oldx, oldy);
    }
  }

  public void setOnScrollChangedListener(ScrollListener scrollListener) {
    this.scrollListener = scrollListener;
  }
}

/*
 * Grid view that, when its height is wrap_content, measures with an effectively unlimited AT_MOST
 * height, so it grows to the full height of its rows instead of a single row.
 */
package com.galrevik.stories.win;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class AutoSizingGridView extends GridView {

  public AutoSizingGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
      // Integer.MAX_VALUE >> 2 is the largest value that fits the size bits of a measure spec.
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

}

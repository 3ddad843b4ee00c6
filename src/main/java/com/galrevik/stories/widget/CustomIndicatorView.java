/*
 * Row of dot images marking a position, as in a pager indicator. readAttributes resolves the
 * selected and unselected drawables and tints, plus the dot size and margin, from XML attributes
 * or defaults. setup rebuilds the dots. selectDot swaps drawables so only the dot at the given
 * index uses the selected one.
 */
package com.galrevik.stories.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.res2.ResColor;
import app.res2.ResDrawable;
import res.ResStyleable;

public class CustomIndicatorView extends LinearLayout {

    private Drawable selectedDot;
    private Drawable unselectedDot;

    /**
     * getLayoutDimension can return MATCH_PARENT or WRAP_CONTENT as well as pixel sizes. The
     * defaults are WRAP_CONTENT, with a margin of 0.
     */
    private int dotWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int dotHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int dotMargin;

    /**
     * -1 means no dot selected. It also forces the next selectDot call to repaint.
     */
    private int selectedIndex = -1;

    public CustomIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        int selectedDotRes;
        int unselectedDotRes;
        int selectedColorRes;
        int unselectedColorRes;

        // Without attributes the selected tint resource differs from the one used as the XML
        // fallback: indicator_dot_selected against indicator_dot_selected_attr_default.
        if (attrs == null) {
            selectedDotRes = ResDrawable.dot_selected;
            unselectedDotRes = ResDrawable.dot_unselected;
            selectedColorRes = ResColor.indicator_dot_selected;
            unselectedColorRes = ResColor.indicator_dot_unselected;
        } else {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, ResStyleable.CustomIndicatorView, 0, 0);

            selectedDotRes = a.getResourceId(ResStyleable.CustomIndicatorView_selectedDrawable, ResDrawable.dot_selected);
            unselectedDotRes = a.getResourceId(ResStyleable.CustomIndicatorView_unselectedDrawable, ResDrawable.dot_unselected);
            selectedColorRes = a.getResourceId(ResStyleable.CustomIndicatorView_selectedColor, ResColor.indicator_dot_selected_attr_default);
            unselectedColorRes = a.getResourceId(ResStyleable.CustomIndicatorView_unselectedColor, ResColor.indicator_dot_unselected);

            dotWidth = a.getLayoutDimension(ResStyleable.CustomIndicatorView_dotWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            dotHeight = a.getLayoutDimension(ResStyleable.CustomIndicatorView_dotHeight, LinearLayout.LayoutParams.WRAP_CONTENT);
            dotMargin = a.getLayoutDimension(ResStyleable.CustomIndicatorView_dotMargin, 0);
            a.recycle();
        }

        // Each drawable is created and tinted once here. All dots then show these two instances,
        // so changing one changes every dot that uses it.
        selectedDot = getContext().getDrawable(selectedDotRes);
        selectedDot.setTint(getContext().getResources().getColor(selectedColorRes, null));

        unselectedDot = getContext().getDrawable(unselectedDotRes);
        unselectedDot.setTint(getContext().getResources().getColor(unselectedColorRes, null));
    }

    private void setDots(int count) {
        // A count of zero or less returns before removeAllViews, so any existing dots stay.
        if (count <= 0) {
            return;
        }

        removeAllViews();

        // All dots share one layout params instance
        ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(dotWidth, dotHeight);
        // The same margin is applied on all four sides, so the space between two dots is twice
        // dotMargin.
        lp.setMargins(dotMargin, dotMargin, dotMargin, dotMargin);

        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageDrawable(unselectedDot);
            dot.setLayoutParams(lp);

            addView(dot);
        }
    }

    public final void setup(int count, int position) {
        setDots(count);

        // Resetting the index makes selectDot repaint the new dots even when the position equals
        // the previous one.
        selectedIndex = -1;
        selectDot(position);
    }

    /**
     * Calls with the current index return at once. An index outside the children leaves every dot
     * unselected. Example: 3 dots with position 1 make only the middle dot selected.
     */
    public final void selectDot(int position) {
        if (selectedIndex == position) {
            return;
        }

        selectedIndex = position;

        for (int i = 0; i < getChildCount(); i++) {
            ImageView view = (ImageView) getChildAt(i);
            view.setImageDrawable(i == position ? selectedDot : unselectedDot);
            view.setSelected(i == position);
        }
    }
}

/*
 * Draws a horizontal divider drawable beneath each visible row of a RecyclerView, spanning the
 * list's width inside its left and right padding.
 */
package com.galrevik.stories.profile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res2.ResDrawable;

final class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Loaded once and shared by every row, so its bounds must be set right before each draw call.
     */
    private final Drawable divider;
    DividerItemDecoration(Context context) {
        super();
        divider = context.getResources().getDrawable(ResDrawable.divider);
    }

    // Draws the divider right below each child, across the padded width
    @Override
    public void onDraw(@NonNull Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just under the child's bottom margin and is as tall as the
            // drawable's intrinsic height: bottom 200, margin 8 and height 2 give 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

}

/*
 * Decides row by row, from the adapter position and the item count that RecyclerView reports,
 * which visible children get a divider, then paints it across the list's padded width just under
 * the child. Because this is onDraw and not onDrawOver, the dividers are drawn beneath the rows.
 */
package decoration;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the divider below each consent row of a ConsentsAdapter list: not below the header
 * (position 0) nor, when the list ends with a select-all row, below that row.
 */
public class ConsentItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final boolean hasSelectAll;

    public ConsentItemDecoration(@Nullable Drawable divider, boolean hasSelectAll) {
        this.divider = divider;
        this.hasSelectAll = hasSelectAll;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Without a drawable the decoration draws nothing.
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // With 6 items and a select-all row this is 4, so rows 1 to 4 get dividers; without one it
        // is 5, so only the header misses out.
        int lastConsent = state.getItemCount() - (hasSelectAll ? 2 : 1);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // A child that is being removed reports NO_POSITION (-1), which the position < 1 check
            // also skips.
            int position = parent.getChildAdapterPosition(child);
            if (position < 1 || position > lastConsent) {
                continue;
            }
            // The divider starts past the child's bottom margin so it sits in the gap below the
            // row.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }
}

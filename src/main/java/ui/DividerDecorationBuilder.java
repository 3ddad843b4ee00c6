package ui;

import android.content.Context;

import com.google.android.material.divider.MaterialDividerItemDecoration;

/** A list divider: Material's divider decoration under the names its callers use. */
public class DividerDecorationBuilder extends MaterialDividerItemDecoration {

    public DividerDecorationBuilder(Context context, int orientation) {
        super(context, orientation);
    }

    public void setDrawLastDivider(boolean drawLastDivider) {
        setLastItemDecorated(drawLastDivider);
    }

    public void setDividerHeight(int height) {
        setDividerThickness(height);
    }
}

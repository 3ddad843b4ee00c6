/*
 * Text view whose scrollTo does nothing, so any request to scroll its content through that method
 * leaves it at its origin.
 */
package com.galrevik.stories.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomRichTextView extends AppCompatTextView {

    public CustomRichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void scrollTo(int x, int y) {
        // Scroll requests are deliberately ignored.
    }
}

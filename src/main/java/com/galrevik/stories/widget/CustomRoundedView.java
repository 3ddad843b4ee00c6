/*
 * Rounded view whose outline follows the base class's shape: an oval across the full bounds when
 * isCircle is set, otherwise a rectangle with the base class's corner radius.
 */
package com.galrevik.stories.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import views.RoundedBaseView;

public class CustomRoundedView extends RoundedBaseView {

    public CustomRoundedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupOutline();
    }

    private void setupOutline() {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Width and height are read when the framework asks for the outline, so the shape
                // follows the current size.
                if (isCircle()) {
                    outline.setOval(0, 0, getWidth(), getHeight());
                } else {
                    outline.setRoundRect(0, 0, getWidth(), getHeight(), getCornerRadius());
                }
            }
        });
    }
}

package com.galrevik.stories.share;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;

public class PreviewView extends PhotoView {

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPhotoView();
    }

    /**
     * Zoom stays between the fitted size (1x) and three times that size, starting fitted inside
     * the view.
     */
    private void setupPhotoView() {
        setScaleType(ImageView.ScaleType.FIT_CENTER);
        setMinimumScale(1f);
        setMaximumScale(3f);
    }
}

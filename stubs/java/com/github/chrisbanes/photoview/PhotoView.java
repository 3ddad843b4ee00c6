package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/* Stand-in for PhotoView (com.github.chrisbanes:PhotoView, a zoomable ImageView served only from
 * JitPack). Shows the image as a plain ImageView; the zoom flag is kept but no gesture zooms. */
public class PhotoView extends AppCompatImageView {

    private boolean zoomable = true;
    private float minimumScale = 1f;
    private float maximumScale = 3f;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isZoomable() {
        return zoomable;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    /** Zoom limits, kept only (this stand-in does not zoom). */
    public void setMinimumScale(float minimumScale) {
        this.minimumScale = minimumScale;
    }

    public void setMaximumScale(float maximumScale) {
        this.maximumScale = maximumScale;
    }
}

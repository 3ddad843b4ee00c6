package com.galrevik.stories.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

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

    /** Loads the image to preview into this view and tells the listener how it went. */
    public void setImage(Uri uri, ImageLoadListener listener) {
        Picasso.get().load(uri).into(this, new Callback() {
            @Override
            public void onSuccess() {
                listener.onLoaded();
            }

            @Override
            public void onError(Exception e) {
                listener.onLoadFailed();
            }
        });
    }

    /** The view as it shows, image on its background, or null while no image is loaded. */
    public Bitmap getImageWithBackground() {
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    public interface ImageLoadListener {
        void onLoadFailed();

        void onLoaded();
    }
}

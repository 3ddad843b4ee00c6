/*
 * Clips what the view currently shows into a circular bitmap: it redraws the bitmap through the
 * view's image matrix at view size, then masks the result to a circle. getScaleType always reports
 * CENTER.
 */
package com.galrevik.stories.profile;

import androidx.appcompat.widget.AppCompatImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ProfileView extends AppCompatImageView {

    public ProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Renders the drawable as currently shown and clips it to a circle of the given size.
    public Bitmap cropToCircle(int targetWidth, int targetHeight) {
        // Only a BitmapDrawable works here; any other drawable type throws ClassCastException.
        Bitmap source = ((BitmapDrawable) getDrawable()).getBitmap();
        int width = getWidth();
        int height = getHeight();
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Bitmap rendered = Bitmap.createBitmap(width, height, config);
        new Canvas(rendered).drawBitmap(source, this.getImageMatrix(), null);
        Bitmap result = Bitmap.createBitmap(targetWidth, targetHeight, config);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(1);
        paint.setColor(-16777216);
        Path path = new Path();
        // The radius comes from the width alone, and the values use integer division: a width of
        // 101 gives a centre and radius of 50.
        path.addCircle(targetWidth / 2, targetHeight / 2, targetWidth / 2, Path.Direction.CCW);
        canvas.drawPath(path, paint);
        // SRC_IN keeps rendered pixels only where the opaque circle was painted.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Centres the view-sized render on the target. A 300 px view on a 100 px target gives an
        // offset of -100, so the middle 100 px show.
        canvas.drawBitmap(rendered, (targetWidth - rendered.getWidth()) / 2, (targetHeight - rendered.getHeight()) / 2, paint);
        rendered.recycle();
        return result;
    }

    @Override
    public ImageView.ScaleType getScaleType() {
        return ImageView.ScaleType.CENTER;
    }
}

package transformation;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Scales a bitmap to cover the target size, keeping its aspect ratio. A bitmap whose scale is
 * already within the tolerance (0.1 = 10 %) of it is kept as it is.
 */
public class ScaleTransformation implements Transformation {

    private final int width;
    private final int height;
    private final float tolerance;

    public ScaleTransformation(int width, int height, float tolerance) {
        this.width = width;
        this.height = height;
        this.tolerance = tolerance;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        float scale = Math.max(width / (float) source.getWidth(), height / (float) source.getHeight());
        if (width <= 0 || height <= 0 || Math.abs(scale - 1f) <= tolerance) {
            return source;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                Math.max(1, Math.round(source.getHeight() * scale)), true);
        source.recycle();
        return scaled;
    }

    @Override
    public String key() {
        return "scale(" + width + "x" + height + "," + tolerance + ")";
    }
}

package transformation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.squareup.picasso.Transformation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes the image to share: the item's picture with its word labels (the container's drawing)
 * on top, written to a PNG file in the cache folder, whose URI getImageUri() then returns.
 */
public class ShareImageTransformation implements Transformation {

    private final Group wordsGroup;
    private final ConstraintLayout container;
    private Uri imageUri;

    public ShareImageTransformation(Group wordsGroup, ConstraintLayout container) {
        this.wordsGroup = wordsGroup;
        this.container = container;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        if (container.getWidth() > 0 && container.getHeight() > 0) {
            Canvas canvas = new Canvas(result);
            canvas.scale(result.getWidth() / (float) container.getWidth(), result.getHeight() / (float) container.getHeight());
            // Only the word labels go on the picture; the buttons and details stay off it.
            for (int id : wordsGroup.getReferencedIds()) {
                View label = container.findViewById(id);
                canvas.save();
                canvas.translate(label.getLeft(), label.getTop());
                label.draw(canvas);
                canvas.restore();
            }
        }
        File file = new File(container.getContext().getCacheDir(), "share_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.PNG, 100, out);
            imageUri = Uri.fromFile(file);
        } catch (IOException e) {
            throw new IllegalStateException("Share image not written", e);
        }
        source.recycle();
        return result;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    @Override
    public String key() {
        return "share" + System.identityHashCode(this);
    }
}

/*
 * Lists the device's gallery images for the library screen. loadImages runs a MediaStore query on
 * the shared image executor, turns each row into a content URI and posts the whole list as one
 * ImagePage through the LiveData that getImages returns. Observers see nothing until a load has
 * finished, and each later load replaces the page.
 */
package media;

import android.app.Application;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.galrevik.stories.ExecutorHolder;

import images.ImagePage;

import java.util.ArrayList;
import java.util.List;

/** The library screen's images: the device's gallery images (MediaStore), newest first. */
public class LibraryViewModel extends AndroidViewModel {

    private final MutableLiveData<ImagePage> images = new MutableLiveData<>();

    public LibraryViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<ImagePage> getImages() {
        return images;
    }

    /** Reads the gallery off the main thread and posts the page. */
    public void loadImages() {
        ExecutorHolder.getInstance().getImageExecutor().submit(() -> {
            List<Uri> uris = new ArrayList<>();
            Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Asks for the _ID column alone, sorted by DATE_ADDED descending so the newest image
            // comes first; try-with-resources closes the cursor even if reading a row throws.
            try (Cursor cursor = getApplication().getContentResolver().query(collection,
                    new String[]{MediaStore.Images.Media._ID}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                // A null cursor ends the loop at once, so a failed query posts an empty page
                // instead of throwing.
                while (cursor != null && cursor.moveToNext()) {
                    // Column 0 is _ID, the only projected column; for example, id 42 becomes the
                    // images collection URI with /42 appended.
                    uris.add(ContentUris.withAppendedId(collection, cursor.getLong(0)));
                }
            }
            // postValue is used because this runs on the executor thread, and setValue may only be
            // called on the main thread.
            images.postValue(new ImagePage(uris));
        });
    }
}

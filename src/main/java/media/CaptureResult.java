package media;

import android.net.Uri;

/**
 * The image a capture screen made, handed to the share preview as its image. Whether it was
 * picked from the library is kept beside its URI (the preview reads only the URI).
 */
public class CaptureResult extends CapturedImage {

    private final Boolean fromLibrary;

    public CaptureResult(Uri uri, Boolean fromLibrary) {
        super(uri);
        this.fromLibrary = fromLibrary;
    }
}

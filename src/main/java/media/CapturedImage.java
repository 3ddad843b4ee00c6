/*
 * Carries one image URI between screens through a Parcel. writeToParcel stores only the URI, and
 * CREATOR reads that single value back and always rebuilds a plain CapturedImage from it, so the
 * parcel holds nothing but the URI.
 */
package media;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** An image picked or taken for sharing, handed to the preview screen by its URI. */
public class CapturedImage implements Parcelable {

    private final Uri uri;

    public CapturedImage(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
    }

    public static final Creator<CapturedImage> CREATOR = new Creator<CapturedImage>() {
        @Override
        public CapturedImage createFromParcel(Parcel in) {
            // Reads back the one value writeToParcel wrote; Uri's class loader is given so the Uri
            // can be rebuilt from the parcel.
            return new CapturedImage(in.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public CapturedImage[] newArray(int size) {
            return new CapturedImage[size];
        }
    };
}

package images;

import android.net.Uri;

import java.util.List;

/** The device's images that the library screen shows, newest first. */
public class ImagePage {

    private final List<Uri> images;

    public ImagePage(List<Uri> images) {
        this.images = images;
    }

    public List<Uri> getImages() {
        return images;
    }
}

package res;

import com.galrevik.stories.R;

/** Resource ids (layout) under the names the code reads; each points at the app R. */
public final class Layouts {

    public static final int fragmentNewsDetails = R.layout.fragmentNewsDetails;
    public static final int lfr_fragment_receipt_scan_screen = R.layout.lfr_fragment_receipt_scan_screen;

    private Layouts() {
    }
}

package resources;

import com.galrevik.stories.R;

/** Resource ids (style) under the names the code reads; each points at the app R. */
public final class AppThemes {

    public static final int DATE_PICKER = R.style.DATE_PICKER;

    private AppThemes() {
    }
}

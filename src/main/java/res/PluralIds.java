package res;

import com.galrevik.stories.R;

/** Resource ids (plurals) under the names the code reads; each points at the app R. */
public final class PluralIds {

    public static final int newGemsText = R.plurals.newGemsText;

    private PluralIds() {
    }
}

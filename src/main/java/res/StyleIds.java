package res;

import com.galrevik.stories.R;

/** Resource ids (style) under the names the code reads; each points at the app R. */
public final class StyleIds {

    public static final int dialogTheme = R.style.dialogTheme;
    public static final int webViewTheme = R.style.webViewTheme;

    private StyleIds() {
    }
}

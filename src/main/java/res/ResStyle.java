package res;

import com.galrevik.stories.R;

/** Resource ids (style) under the names the code reads; each points at the app R. */
public final class ResStyle {

    public static final int currencySymbolText = R.style.currencySymbolText;
    public static final int currencyText = R.style.currencyText;
    public static final int dialogTheme = R.style.dialogTheme;
    public static final int highlight_text = R.style.highlight_text;
    public static final int videoDialog = R.style.videoDialog;

    private ResStyle() {
    }
}

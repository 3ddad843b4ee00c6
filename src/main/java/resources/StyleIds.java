package resources;

import com.galrevik.stories.R;

/** Resource ids (style) under the names the code reads; each points at the app R. */
public final class StyleIds {

    public static final int dialogSubtextAppearance = R.style.dialogSubtextAppearance;
    public static final int fancyDialogTheme = R.style.fancyDialogTheme;
    public static final int inputDialogTheme = R.style.inputDialogTheme;

    private StyleIds() {
    }
}

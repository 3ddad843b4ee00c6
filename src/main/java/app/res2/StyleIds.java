package app.res2;

import com.galrevik.stories.R;

/** Resource ids (style) under the names the code reads; each points at the app R. */
public final class StyleIds {

    public static final int clubEnrollDialogTheme = R.style.clubEnrollDialogTheme;
    public static final int detailsButtonActiveText = R.style.detailsButtonActiveText;
    public static final int detailsButtonInactiveText = R.style.detailsButtonInactiveText;
    public static final int dialogTheme = R.style.dialogTheme;
    public static final int rewardsHighlightStyle = R.style.rewardsHighlightStyle;
    public static final int rewardsTextStyle = R.style.rewardsTextStyle;

    private StyleIds() {
    }
}

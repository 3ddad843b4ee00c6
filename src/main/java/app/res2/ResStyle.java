package app.res2;

import com.galrevik.stories.R;

/** Resource ids (style) under the names the code reads; each points at the app R. */
public final class ResStyle {

    public static final int bodyTextAppearance = R.style.bodyTextAppearance;
    public static final int buttonTheme = R.style.buttonTheme;
    public static final int titleTextAppearance = R.style.titleTextAppearance;
    public static final int videoDialogTheme = R.style.videoDialogTheme;

    private ResStyle() {
    }
}

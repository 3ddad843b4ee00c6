package res;

import com.galrevik.stories.R;

/** Resource ids (style) under the names the code reads; each points at the app R. */
public final class Styles {

    public static final int ItemTheme = R.style.ItemTheme;
    public static final int SpacerStyle = R.style.SpacerStyle;

    private Styles() {
    }
}

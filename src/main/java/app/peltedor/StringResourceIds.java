package app.peltedor;

import com.galrevik.stories.R;

/** Resource ids (string) under the names the code reads; each points at the app R. */
public final class StringResourceIds {

    public static final int D = R.string.D;
    public static final int selectedStateLabel = R.string.selectedStateLabel;
    public static final int sponsoredTitle = R.string.sponsoredTitle;
    public static final int storyIndicatorFormat = R.string.storyIndicatorFormat;
    public static final int unselectedStateLabel = R.string.unselectedStateLabel;
    public static final int unviewedGroupDescription = R.string.unviewedGroupDescription;
    public static final int viewedGroupDescription = R.string.viewedGroupDescription;

    private StringResourceIds() {
    }
}

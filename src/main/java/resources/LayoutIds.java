/*
 * Layout resource ids kept as int constants, each set from the R.layout field of the same name, so
 * callers in this package use these names. The class holds nothing else. Renaming or removing a
 * layout file breaks the matching R reference here at compile time, so this list has to follow the
 * layout resources.
 */
package resources;

import com.galrevik.stories.R;

/** Resource ids (layout) under the names the code reads; each points at the app R. */
public final class LayoutIds {

    public static final int activityLogIn = R.layout.activityLogIn;
    public static final int consentHeaderItem = R.layout.consentHeaderItem;
    public static final int consentSelectAllItem = R.layout.consentSelectAllItem;
    public static final int consentSwitchItem = R.layout.consentSwitchItem;
    public static final int consentTextItem = R.layout.consentTextItem;
    public static final int fancyDialog = R.layout.fancyDialog;
    public static final int fragmentCountry = R.layout.fragmentCountry;
    public static final int fragmentDisplayName = R.layout.fragmentDisplayName;
    public static final int fragmentMagicLink = R.layout.fragmentMagicLink;
    public static final int inputDialog = R.layout.inputDialog;
    public static final int loading = R.layout.loading;
    public static final int optInConsentItem = R.layout.optInConsentItem;
    public static final int prizeDrawImageChooserFragment = R.layout.prizeDrawImageChooserFragment;

    /**
     * The private constructor blocks instances, so only the static constants are read.
     */
    private LayoutIds() {
    }
}

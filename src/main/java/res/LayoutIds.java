/*
 * Exposes layout resource ids as int constants under the exact names other code reads, each copied
 * from the R.layout entry of the same name. The values are whatever ids the resource build
 * assigns, so a layout file that is renamed must be renamed on both sides here. The private
 * constructor leaves the class with constants only.
 */
package res;

import com.galrevik.stories.R;

/** Resource ids (layout) under the names the code reads; each points at the app R. */
public final class LayoutIds {

    /**
     * The names mix upper case, camel case and snake case. Each constant keeps the spelling of its
     * R entry, because the right-hand side must match an existing layout resource.
     */
    public static final int FRAGMENT_BIRTH_DATE = R.layout.FRAGMENT_BIRTH_DATE;
    public static final int activityMaintenance = R.layout.activityMaintenance;
    public static final int activityPasscode = R.layout.activityPasscode;
    public static final int bellDialog = R.layout.bellDialog;
    public static final int createAccountFragment = R.layout.createAccountFragment;
    public static final int exploreActivity = R.layout.exploreActivity;
    public static final int exploreListFragment = R.layout.exploreListFragment;
    public static final int fragmentCategoryGames = R.layout.fragmentCategoryGames;
    public static final int fragmentCelebration = R.layout.fragmentCelebration;
    public static final int fragmentCreateAccount = R.layout.fragmentCreateAccount;
    public static final int fragmentGameCenter = R.layout.fragmentGameCenter;
    public static final int fragmentLogIn = R.layout.fragmentLogIn;
    public static final int fragmentLoginConsents = R.layout.fragmentLoginConsents;
    public static final int fragmentMagicLinkSend = R.layout.fragmentMagicLinkSend;
    public static final int fragmentMyReceiptsImage = R.layout.fragmentMyReceiptsImage;
    public static final int fragmentPasscodeCreate = R.layout.fragmentPasscodeCreate;
    public static final int fragmentPasscodeEnter = R.layout.fragmentPasscodeEnter;
    public static final int fragmentPasscodeSessionExpired = R.layout.fragmentPasscodeSessionExpired;
    public static final int fragmentPasscodeUpdate = R.layout.fragmentPasscodeUpdate;
    public static final int fragmentScan = R.layout.fragmentScan;
    public static final int fragmentUnderage = R.layout.fragmentUnderage;
    public static final int fragmentWebView = R.layout.fragmentWebView;
    public static final int fragmentWelcome = R.layout.fragmentWelcome;
    public static final int fragmentWin = R.layout.fragmentWin;
    public static final int fragment_edit_profile = R.layout.fragment_edit_profile;
    public static final int fragment_profile_consents = R.layout.fragment_profile_consents;
    public static final int itemCountry = R.layout.itemCountry;
    public static final int itemCountrySelected = R.layout.itemCountrySelected;
    public static final int itemHomeTile = R.layout.itemHomeTile;
    public static final int itemPeltedorBanner = R.layout.itemPeltedorBanner;
    /**
     * The double underscore and the trailing t belong to the resource names themselves and must
     * stay exactly as written.
     */
    public static final int layout_prize_item_barcode__t = R.layout.layout_prize_item_barcode__t;
    public static final int layout_profile_prize_item__t = R.layout.layout_profile_prize_item__t;
    public static final int layout_profile_prize_item_reload__t = R.layout.layout_profile_prize_item_reload__t;
    public static final int redeemOverlay = R.layout.redeemOverlay;
    public static final int viewGameScreenshot = R.layout.viewGameScreenshot;

    /**
     * Private, so the class is never instantiated.
     */
    private LayoutIds() {
    }
}

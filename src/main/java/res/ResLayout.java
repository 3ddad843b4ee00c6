/*
 * Exposes layout resource ids under the names other code reads, each taken from the R.layout entry
 * of the same name. Renaming a layout resource means changing the matching right-hand side here.
 * These are ids, not inflated views, so LayoutInflater still has to inflate each one.
 */
package res;

import com.galrevik.stories.R;

/** Resource ids (layout) under the names the code reads; each points at the app R. */
public final class ResLayout {

    public static final int activity_tutorial = R.layout.activity_tutorial;
    public static final int comingSoonItem = R.layout.comingSoonItem;
    public static final int dialogUnlockPin = R.layout.dialogUnlockPin;
    public static final int fragmentProfile = R.layout.fragmentProfile;
    public static final int fragmentVideo = R.layout.fragmentVideo;
    public static final int fragment_my_receipts = R.layout.fragment_my_receipts;
    public static final int fragment_tutorial_screen = R.layout.fragment_tutorial_screen;
    public static final int itemProfile = R.layout.itemProfile;
    public static final int itemProfileTitle = R.layout.itemProfileTitle;
    public static final int personal_info_item = R.layout.personal_info_item;
    public static final int personal_info_title_item = R.layout.personal_info_title_item;
    public static final int prizeAmountView = R.layout.prizeAmountView;
    public static final int spinnerItem = R.layout.spinnerItem;
    public static final int view_currency_items_animated = R.layout.view_currency_items_animated;

    /**
     * Private, so the class only holds constants.
     */
    private ResLayout() {
    }
}

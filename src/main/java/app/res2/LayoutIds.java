/*
 * Holds int ids used to pick layouts. It has three fixed numeric literals and one field per name
 * copied from R, mostly from R.layout plus three from R.integer. Every field is public, static and
 * not final, so each takes its value when the class is initialized.
 */
package app.res2;

import com.galrevik.stories.R;

public abstract class LayoutIds {
    /**
     * Literal ids written into the source. Unlike the fields below they are not read from R, so
     * changes to R leave these numbers as they are.
     */
    public static int layout_a = 2131427335, layout_b = 2131427336, layout_c = 2131427337;

    // Names the code reads, pointing at the app R.
    public static int all_quests_layout = R.layout.all_quests_layout;
    public static int clubEnrollDialog = R.layout.clubEnrollDialog;
    /**
     * This field and the two after it read R.integer rather than R.layout. Although they sit in
     * this class, they are integer resource ids and are read as integers, not inflated as layouts.
     */
    public static int default_birth_day = R.integer.default_birth_day;
    public static int default_birth_month = R.integer.default_birth_month;
    public static int default_birth_year = R.integer.default_birth_year;
    public static int fragment_personal_info = R.layout.fragment_personal_info;
    public static int fragment_wallet = R.layout.fragment_wallet;
    public static int gameItem = R.layout.gameItem;
    public static int itemPincode = R.layout.itemPincode;
    public static int item_club_action_menu = R.layout.item_club_action_menu;
    public static int item_club_empty_state = R.layout.item_club_empty_state;
    public static int item_club_footer = R.layout.item_club_footer;
    public static int item_club_header = R.layout.item_club_header;
    public static int item_club_perk = R.layout.item_club_perk;
    public static int item_club_perk_carousel = R.layout.item_club_perk_carousel;
    public static int item_club_perks_title = R.layout.item_club_perks_title;
    public static int item_club_quests_title = R.layout.item_club_quests_title;
    public static int item_club_quests_widget = R.layout.item_club_quests_widget;
    public static int item_club_user_status = R.layout.item_club_user_status;
    public static int item_contact = R.layout.item_contact;
    public static int item_device_info = R.layout.item_device_info;
    public static int item_quest = R.layout.item_quest;
    public static int item_settings = R.layout.item_settings;
    public static int item_settings_app_version = R.layout.item_settings_app_version;
    public static int item_settings_header = R.layout.item_settings_header;
    public static int item_settings_more = R.layout.item_settings_more;
    public static int layoutRedeemCode = R.layout.layoutRedeemCode;
    public static int my_pincodes_layout = R.layout.my_pincodes_layout;
}

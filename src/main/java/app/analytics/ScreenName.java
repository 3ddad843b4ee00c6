/*
 * Lists the app's screens as enum constants, each carrying a fixed lowercase string that is given
 * at construction and returned by getScreenName. getEntries exposes every constant, in declaration
 * order, through a Kotlin EnumEntries list that is built once when the enum class loads.
 */
package app.analytics;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ScreenName {
    SCAN_SCREEN("scan_screen"),
    CAMERA_SCREEN("camera_screen"),
    LIBRARY_SCREEN("library_screen"),
    WIN_SCREEN("win_screen"),
    PRIZE_DETAILS_SCREEN("prize_details_screen"),
    /**
     * The string reads my_prizes while the constant reads MY_PRIZE; only the string leaves the
     * enum, through getScreenName.
     */
    MY_PRIZE_DETAILS_SCREEN("my_prizes_details_screen"),
    PROFILE_SCREEN("profile_screen"),
    NEWS_SCREEN("news_screen"),
    NEWS_DETAILS_SCREEN("news_details_screen"),
    CODE_SCREEN("code_screen"),
    MY_CODE_SCREEN("my_code_screen"),
    MORE_SCREEN("more_screen"),
    PRIVACY_SETTINGS_SCREEN("privacy_settings_screen"),
    TERMS_OF_SERVICE_SCREEN("terms_of_service_screen"),
    PRIVACY_NOTICE_SCREEN("privacy_notice_screen"),
    CONTACT_US_SCREEN("contact_us_screen"),
    EDIT_BASIC_INFO_SCREEN("edit_basic_info_screen"),
    HOME_SCREEN("home_screen"),
    TUTORIAL_SCREEN("tutorial_screen"),
    MAGIC_LINK_SCREEN("magic_link_screen"),
    LOGIN_SCREEN("login_screen"),
    CREATE_ACCOUNT_SCREEN("create_account_screen"),
    CREATE_ACCOUNT_SELECT_COUNTRY_SCREEN("create_account_select_country_screen"),
    CREATE_ACCOUNT_BIRTHDAY_SCREEN("create_account_birthday_screen"),
    CREATE_ACCOUNT_DISPLAY_NAME_SCREEN("create_account_display_name_screen"),
    CREATE_ACCOUNT_MAGIC_LINK_SCREEN("create_account_magic_link_screen"),

    MY_RECEIPTS_SCREEN("my_receipts_screen"),
    GAMES_SCREEN("games_screen"),
    GAME_DETAILS_SCREEN("game_details_screen"),
    RECEIPT_SCANNING_SCREEN("receipt_scanning_screen"),
    FAQ_SCREEN("faq_screen"),
    PRIZE_DRAW_PARTICIPATION_SCREEN("prize_draw_participation_screen"),
    QUEST_SCREEN("quest_screen"),
    QUEST_DETAILS_SCREEN("quest_details_screen"),
    EXPLORE_SCREEN("explore_screen"),
    /**
     * From here on, several strings drop the _screen suffix that the earlier ones carry, so the
     * string cannot be derived from the constant name.
     */
    OPTIN_REMINDER_SCREEN("optin_reminder"),
    IW_ANIMATION_SCREEN("iw_animation"),
    PRIZE_WIN_CELEBRATION_SCREEN("prize_win_celebration"),
    MY_PRIZE_ITEM_BARCODE_SCREEN("my_prizes_details_screen_code_details"),

    PINCODE_HISTORY_SCREEN("pincode_history"),
    RECEIPT_HISTORY_SCREEN("receipt_history"),

    WEBVIEW_SCREEN("webview"),
    UNLOCK_QR_SCREEN("unlock_qr"),
    COKE_N_GO_WEBVIEW_ADD_CARD("coke_n_go_webview_add_card"),
    COKE_N_GO_HOMESCREEN("coke_n_go_homescreen"),
    COKE_N_GO_CARD_LIST("coke_n_go_card_list"),
    COKE_N_GO_TRANSACTION_PROGRESS("coke_n_go_transaction_progress"),
    COKE_N_GO_FETCHING_PRODUCT_LIST("coke_n_go_fetching_product_list"),
    COKE_N_GO_PRODUCT_LIST("coke_n_go_product_list"),
    COKE_N_GO_PURCHASE_SUMMARY("coke_n_go_purchase_summary"),
    COKE_N_GO_SCANNER("coke_n_go_scanner"),
    /**
     * This string is quest_reward, which shares no words with the constant name, so anything
     * matching on the returned name sees quest_reward.
     */
    CELEBRATION_SCREEN("quest_reward"),

    WALLET_SCREEN("wallet"),

    PERSONAL_INFO_SCREEN("personal_info"),
    CLUB_HOME_SCREEN("club_screen"),
    SPLASH_SCREEN("splash_screen"),

    PASSCODE_SETUP_SCREEN("passcode_setup"),
    PASSCODE_UPDATE_SCREEN("passcode_update"),
    PASSCODE_ENTER_SCREEN("passcode_enter"),
    PASSCODE_SESSION_EXPIRED_SCREEN("passcode_session_expired"),
    ;

    /**
     * Built once from values(), so getEntries hands back the same list on every call instead of
     * the fresh array copy that values() makes each time.
     */
    private static final EnumEntries<ScreenName> $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String screenName;

    ScreenName(final String screenName) {
        this.screenName = screenName;
    }

    @NotNull
    public static EnumEntries<ScreenName> getEntries() {
        return $ENTRIES;
    }

    /**
     * Returns the string given at construction, not name(); for OPTIN_REMINDER_SCREEN that is
     * optin_reminder rather than OPTIN_REMINDER_SCREEN.
     */
    @NotNull
    public final String getScreenName() {
        return screenName;
    }
}

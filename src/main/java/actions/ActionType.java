package actions;

import com.galrevik.stories.R;

/**
 * Every action the app can open: a server, deep-link or menu action string, the navigation
 * destination it opens (also the bottom-menu item id), the menu label and icon, and whether the
 * destination is shown over the current screen (overlay) instead of as a menu tab.
 * Actions that open no destination have id 0.
 */
public enum ActionType {
    HOME("home", R.id.home_fragment, R.string.menu_home, R.drawable.ic_menu_home, false),
    WIN("win", R.id.win_fragment, R.string.menu_win, R.drawable.ic_menu_win, false),
    WIN_CATEGORY("win_category", R.id.win_fragment, R.string.menu_win, R.drawable.ic_menu_win, false),
    REDEEM_PRIZE("redeem_prize", R.id.win_fragment, R.string.menu_win, R.drawable.ic_menu_win, false),
    NEWS("news", R.id.news_fragment, R.string.menu_news, R.drawable.ic_menu_news, false),
    QUESTS("quests", R.id.quests_fragment, R.string.menu_quests, R.drawable.ic_menu_quests, false),
    PROFILE("profile", R.id.profile_fragment, R.string.menu_profile, R.drawable.ic_menu_profile, false),
    WALLET("wallet", R.id.walletFragment, R.string.menu_wallet, R.drawable.ic_menu_wallet, false),
    MORE("more", R.id.more_fragment, R.string.menu_more, R.drawable.ic_menu_more, false),
    CLUB_TOUR_GUIDE("club_tour_guide", R.id.club_fragment, R.string.menu_club, R.drawable.ic_menu_club, false),
    SCAN("scan", R.id.scan_fragment, R.string.menu_scan, R.drawable.ic_menu_scan, true),
    NEWS_DETAILS("news_details", R.id.news_details_fragment, R.string.menu_news, R.drawable.ic_menu_news, true),
    QUEST_DETAILS("quest_details", R.id.quest_details_fragment, R.string.menu_quests, R.drawable.ic_menu_quests, true),
    PRIZE_DETAILS("prize_details", R.id.prizeDetailsFragment, R.string.menu_win, R.drawable.ic_menu_win, true),
    INSTANT_WIN_DETAILS("instant_win_details", R.id.prizeDetailsFragment, R.string.menu_win, R.drawable.ic_menu_win, true),
    PRIZE_DRAW_DETAILS("prize_draw_details", R.id.prizeDetailsFragment, R.string.menu_win, R.drawable.ic_menu_win, true),
    GAME("game", R.id.webGameFragment, R.string.menu_win, R.drawable.ic_menu_win, true),
    WEB_VIEW("web_view", R.id.webViewFragment, R.string.menu_more, R.drawable.ic_menu_more, true),
    PRIVACY_SETTINGS("privacy_settings", R.id.privacy_settings_fragment, R.string.menu_profile, R.drawable.ic_menu_profile, true),
    CODE("code", R.id.menu_code, R.string.menu_code, R.drawable.ic_menu_code, true),
    WEB("web", 0, 0, 0, true),
    FAQ("faq", 0, 0, 0, true),
    NO_LABEL("no_label", 0, 0, 0, true),
    UNLOCK_VIDEO("unlock_video", 0, 0, 0, true),
    PLAY_VIDEO("play_video", 0, 0, 0, true),
    VIDEO("video", 0, 0, 0, true),
    UNDERAGE_DIALOG("underage_dialog", 0, 0, 0, true),
    PELTEDOR_GROUP("peltedor_group", 0, 0, 0, true),
    /** Opens TalmeRoActivity (smart-cooler purchase); extras from TalmeRoActivity.createArguments. */
    COKE_AND_GO("coke_and_go", 0, 0, 0, true);

    public final String action;
    public final int id;
    public final int text;
    public final int icon;
    public final boolean isOverlay;

    ActionType(String action, int id, int text, int icon, boolean isOverlay) {
        this.action = action;
        this.id = id;
        this.text = text;
        this.icon = icon;
        this.isOverlay = isOverlay;
    }

    /** The type with this action string, or null. */
    public static ActionType getItemByAction(String action) {
        if (action == null) return null;
        for (ActionType type : values()) {
            if (type.action.equals(action)) return type;
        }
        return null;
    }

    /** The first type that opens this destination id, or null. */
    public static ActionType getItemById(int id) {
        if (id == 0) return null;
        for (ActionType type : values()) {
            if (type.id == id) return type;
        }
        return null;
    }

    public static boolean isSupported(String action) {
        return getItemByAction(action) != null;
    }
}

package actions;

/** Where the user entered a screen from; sent with analytics events (stored by name in parcels). */
public enum EntryPoint {
    QR_CODE, EXPLORE_SCREEN, GAME_DETAILS, NEWS_DETAILS, QUEST, PRIZE_DETAILS
}

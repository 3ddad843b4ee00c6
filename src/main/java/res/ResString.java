/*
 * Exposes string resource ids under the names other code reads, each copied from the R.string
 * entry of the same name. A constant is only an id: the text must still be read through Context or
 * Resources, which pick the translation for the current locale.
 */
package res;

import com.galrevik.stories.R;

/** Resource ids (string) under the names the code reads; each points at the app R. */
public final class ResString {

    /**
     * Every right-hand side must name an existing string resource, so adding a constant here also
     * needs the string in the resources.
     */
    public static final int club_end = R.string.club_end;
    public static final int club_see_all = R.string.club_see_all;
    public static final int country_channel_description = R.string.country_channel_description;
    public static final int country_channel_name = R.string.country_channel_name;
    public static final int donationStockTitle = R.string.donationStockTitle;
    public static final int invalidPinFormat = R.string.invalidPinFormat;
    public static final int local_channel_description = R.string.local_channel_description;
    public static final int local_channel_name = R.string.local_channel_name;
    public static final int my_receipts_title = R.string.my_receipts_title;
    public static final int noInternetError = R.string.noInternetError;
    /**
     * Two constants with close names point at two separate string resources, so each can be
     * changed without affecting the other.
     */
    public static final int pinCodePattern = R.string.pinCodePattern;
    public static final int pinPattern = R.string.pinPattern;
    public static final int points_needed = R.string.points_needed;
    public static final int prizeStockTitle = R.string.prizeStockTitle;
    public static final int relegation_points_needed = R.string.relegation_points_needed;
    public static final int stay_in_club = R.string.stay_in_club;
    public static final int stockOf = R.string.stockOf;
    /**
     * The tutorial strings come in title and text pairs, one pair per tutorial step.
     */
    public static final int tutorial_code_text = R.string.tutorial_code_text;
    public static final int tutorial_code_title = R.string.tutorial_code_title;
    public static final int tutorial_play_games_text = R.string.tutorial_play_games_text;
    public static final int tutorial_play_games_title = R.string.tutorial_play_games_title;
    public static final int tutorial_play_stories_text = R.string.tutorial_play_stories_text;
    public static final int tutorial_play_stories_title = R.string.tutorial_play_stories_title;
    public static final int tutorial_win_text = R.string.tutorial_win_text;
    public static final int tutorial_win_title = R.string.tutorial_win_title;

    /**
     * Private, so the class is never instantiated.
     */
    private ResString() {
    }
}

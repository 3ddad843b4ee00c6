/*
 * Gathers fifty-three string ids under the names the code reads, each copying the R.string member
 * of the same name. The values are ids, not text: the words come from the string resources
 * matching the device configuration when a Context resolves the id. Because every field names an
 * R.string member, deleting or renaming a string resource stops this class from compiling. The
 * fields run in ASCII order of their names, where uppercase sorts before the underscore, which is
 * why clubEnrollRewards comes before club_empty_subtitle.
 */
package app.res2;

import com.galrevik.stories.R;

/** Resource ids (string) under the names the code reads; each points at the app R. */
public final class StringIds {

    public static final int allQuestsTitle = R.string.allQuestsTitle;
    public static final int app_version_format = R.string.app_version_format;
    public static final int burnedError = R.string.burnedError;
    public static final int closeDescription = R.string.closeDescription;
    /**
     * The club_ ids keep snake_case while neighbours such as clubEnrollRewards use camelCase. Each
     * field mirrors its R name exactly, so a rename has to change both.
     */
    public static final int clubEnrollRewards = R.string.clubEnrollRewards;
    public static final int club_empty_subtitle = R.string.club_empty_subtitle;
    public static final int club_empty_tier_subtitle = R.string.club_empty_tier_subtitle;
    public static final int club_empty_tier_title_1 = R.string.club_empty_tier_title_1;
    public static final int club_empty_tier_title_2 = R.string.club_empty_tier_title_2;
    public static final int club_empty_title = R.string.club_empty_title;
    public static final int club_error_check_connection = R.string.club_error_check_connection;
    public static final int club_error_connection = R.string.club_error_connection;
    public static final int codeCopied = R.string.codeCopied;
    public static final int codeRegex = R.string.codeRegex;
    public static final int connectionError = R.string.connectionError;
    public static final int copied_to_clipboard = R.string.copied_to_clipboard;
    public static final int currencyListPrefix = R.string.currencyListPrefix;
    public static final int device_info_app_version = R.string.device_info_app_version;
    public static final int device_info_country = R.string.device_info_country;
    public static final int device_info_model = R.string.device_info_model;
    public static final int device_info_os = R.string.device_info_os;
    public static final int emptyErrorText = R.string.emptyErrorText;
    public static final int enterCodeHint = R.string.enterCodeHint;
    public static final int expiredError = R.string.expiredError;
    public static final int genericError = R.string.genericError;
    public static final int hintText = R.string.hintText;
    public static final int inactiveError = R.string.inactiveError;
    public static final int invalidCodeError = R.string.invalidCodeError;
    public static final int invalidInputError = R.string.invalidInputError;
    public static final int myPincodesTitle = R.string.myPincodesTitle;
    public static final int os_version_format = R.string.os_version_format;
    public static final int participationLimitError = R.string.participationLimitError;
    public static final int personal_info_saved_message = R.string.personal_info_saved_message;
    public static final int personal_info_title = R.string.personal_info_title;
    /**
     * These quest_status_ ids are separate resources from the questStatus ids in ResString, even
     * where the words look alike. Changing one set does not change the other.
     */
    public static final int quest_status_claimable = R.string.quest_status_claimable;
    public static final int quest_status_in_progress = R.string.quest_status_in_progress;
    public static final int quest_status_inactive = R.string.quest_status_inactive;
    public static final int quest_status_not_started = R.string.quest_status_not_started;
    public static final int quest_status_upcoming = R.string.quest_status_upcoming;
    /**
     * The seven receipt_ ids sit together only because of the alphabetical order. Their position
     * carries no meaning for the ids.
     */
    public static final int receipt_already_registered = R.string.receipt_already_registered;
    public static final int receipt_bad_request = R.string.receipt_bad_request;
    public static final int receipt_general_error = R.string.receipt_general_error;
    public static final int receipt_not_in_database = R.string.receipt_not_in_database;
    public static final int receipt_possible_fraud = R.string.receipt_possible_fraud;
    public static final int receipt_service_limit_reached = R.string.receipt_service_limit_reached;
    public static final int receipt_user_limit_reached = R.string.receipt_user_limit_reached;
    public static final int redemptionLimitError = R.string.redemptionLimitError;
    public static final int rewardPrefix = R.string.rewardPrefix;
    public static final int separator = R.string.separator;
    public static final int successStatus = R.string.successStatus;
    public static final int tooManyAttemptsError = R.string.tooManyAttemptsError;
    public static final int validatingStatus = R.string.validatingStatus;
    public static final int wallet_title = R.string.wallet_title;

    /**
     * The private constructor keeps this constant holder from being instantiated.
     */
    private StringIds() {
    }
}

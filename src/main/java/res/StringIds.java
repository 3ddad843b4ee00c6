/*
 * Exposes string resource ids under the names other code reads, each copied from the R.string
 * entry of the same name. Because the ids are static final ints from R, they change whenever
 * resources are rebuilt and must never be stored across app versions. Text is always read through
 * Context or Resources, so each locale gets its own translation.
 */
package res;

import com.galrevik.stories.R;

/** Resource ids (string) under the names the code reads; each points at the app R. */
public final class StringIds {

    /**
     * The upper-case constants keep the spelling of their resource names, which must match the
     * string resources exactly.
     */
    public static final int BIRTH_DATE_LABEL = R.string.BIRTH_DATE_LABEL;
    public static final int BIRTH_DATE_SELECTED = R.string.BIRTH_DATE_SELECTED;
    public static final int DATE_PICKER_TITLE = R.string.DATE_PICKER_TITLE;
    public static final int HEADER_TEXT = R.string.HEADER_TEXT;
    /**
     * The permission title and message ids fit PermissionRequest's StringRes fields, which take a
     * title and a message.
     */
    public static final int cameraPermissionMessage = R.string.cameraPermissionMessage;
    public static final int cameraPermissionTitle = R.string.cameraPermissionTitle;
    public static final int celebrationButtonLabel = R.string.celebrationButtonLabel;
    public static final int consentsHeader = R.string.consentsHeader;
    public static final int createAccountTitle = R.string.createAccountTitle;
    public static final int createPasscodeTitle = R.string.createPasscodeTitle;
    public static final int edit_profile_title = R.string.edit_profile_title;
    public static final int enterPasscodeTitle = R.string.enterPasscodeTitle;
    public static final int gameCenterTitle = R.string.gameCenterTitle;
    public static final int gameImageTransitionName = R.string.gameImageTransitionName;
    public static final int genericErrorMessage = R.string.genericErrorMessage;
    public static final int legalTerms = R.string.legalTerms;
    public static final int legalTermsPoland = R.string.legalTermsPoland;
    public static final int logInLinkText = R.string.logInLinkText;
    public static final int logInTitle = R.string.logInTitle;
    public static final int magicLinkSendHeader = R.string.magicLinkSendHeader;
    public static final int name_invalid_error = R.string.name_invalid_error;
    public static final int newGemsTitle = R.string.newGemsTitle;
    public static final int passcodeCreateMessage = R.string.passcodeCreateMessage;
    public static final int passcodeHint = R.string.passcodeHint;
    public static final int passcodeTimerFormat = R.string.passcodeTimerFormat;
    public static final int passcodeUpdateTitle = R.string.passcodeUpdateTitle;
    public static final int passcodeUpdated = R.string.passcodeUpdated;
    public static final int privacy_settings_title = R.string.privacy_settings_title;
    public static final int registerButtonLabel = R.string.registerButtonLabel;
    /**
     * Each name on the left matches its resource, so code that reads save refers to R.string.save.
     */
    public static final int save = R.string.save;
    public static final int selectedDescription = R.string.selectedDescription;
    public static final int sessionExpiredTitle = R.string.sessionExpiredTitle;
    public static final int tabAll = R.string.tabAll;
    public static final int webViewDefaultTitle = R.string.webViewDefaultTitle;

    /**
     * Private, so the class only holds constants.
     */
    private StringIds() {
    }
}

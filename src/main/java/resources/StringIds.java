/*
 * String resource ids, each taken from the R.string field with the same name, for callers that
 * load text through these constants. There is no state or logic beyond the assignments. Because
 * each field reads R directly, removing or renaming a string resource breaks compilation here, so
 * this list has to follow the string resources.
 */
package resources;

import com.galrevik.stories.R;

/** Resource ids (string) under the names the code reads; each points at the app R. */
public final class StringIds {

    public static final int cameraPermissionMessage = R.string.cameraPermissionMessage;
    public static final int cameraPermissionTitle = R.string.cameraPermissionTitle;
    public static final int consentBodySeparator = R.string.consentBodySeparator;
    public static final int displayNameTitle = R.string.displayNameTitle;
    public static final int inputLengthTemplate = R.string.inputLengthTemplate;
    public static final int inputTooShortFormat = R.string.inputTooShortFormat;
    public static final int magicLinkMessage = R.string.magicLinkMessage;
    public static final int magicLinkMessageSurprised = R.string.magicLinkMessageSurprised;
    public static final int magicLinkTitle = R.string.magicLinkTitle;
    public static final int magicLinkTitleSurprised = R.string.magicLinkTitleSurprised;
    public static final int selectAllLabel = R.string.selectAllLabel;
    public static final int selectCountryTitle = R.string.selectCountryTitle;
    public static final int switchOffPrefix = R.string.switchOffPrefix;
    public static final int switchOnPrefix = R.string.switchOnPrefix;

    /**
     * The private constructor blocks instances, so the class is used only through its static
     * constants.
     */
    private StringIds() {
    }
}

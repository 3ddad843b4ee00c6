/*
 * String resource ids, each set from the R.string field of the same name, so callers here can pick
 * a message by one of these constants. A renamed or deleted string stops this file compiling.
 */
package resources;

import com.galrevik.stories.R;

/** Resource ids (string) under the names the code reads; each points at the app R. */
public final class ResourceIds {

    public static final int alreadyRedeemedMessage = R.string.alreadyRedeemedMessage;
    public static final int expiredCodeMessage = R.string.expiredCodeMessage;
    public static final int generalErrorMessage = R.string.generalErrorMessage;
    public static final int invalidCodeMessage = R.string.invalidCodeMessage;
    public static final int participationLimitMessage = R.string.participationLimitMessage;
    public static final int promotionNotStartedMessage = R.string.promotionNotStartedMessage;
    public static final int tooManyAttemptsMessage = R.string.tooManyAttemptsMessage;
    public static final int tooManyInvalidAttemptsMessage = R.string.tooManyInvalidAttemptsMessage;

    /**
     * The private constructor blocks instances; only the constants are read.
     */
    private ResourceIds() {
    }
}

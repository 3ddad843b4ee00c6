/*
 * Gives ten string ids to the code that reads them. The text itself lives in the string resources
 * and is resolved only when a Context looks up the id.
 */
package app.res2;

import com.galrevik.stories.R;

/** Resource ids (string) under the names the code reads; each points at the app R. */
public final class ResString {

    public static final int emailChooserTitle = R.string.emailChooserTitle;
    public static final int questCelebrationTitle = R.string.questCelebrationTitle;
    public static final int questClaimUntil = R.string.questClaimUntil;
    public static final int questDetailsScreenTitle = R.string.questDetailsScreenTitle;
    /**
     * These four status ids are distinct resources from the quest_status_ ids in StringIds, so
     * editing one set leaves the other unchanged.
     */
    public static final int questStatusCompleted = R.string.questStatusCompleted;
    public static final int questStatusInProgress = R.string.questStatusInProgress;
    public static final int questStatusInactive = R.string.questStatusInactive;
    public static final int questStatusPending = R.string.questStatusPending;
    public static final int showcaseDone = R.string.showcaseDone;
    public static final int showcaseNext = R.string.showcaseNext;

    /**
     * The private constructor keeps this constant holder from being instantiated.
     */
    private ResString() {
    }
}

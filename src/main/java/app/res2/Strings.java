package app.res2;

import com.galrevik.stories.R;

/** Resource ids (string) under the names the code reads; each points at the app R. */
public final class Strings {

    public static final int quest_claim = R.string.quest_claim;
    public static final int quest_claim_until = R.string.quest_claim_until;
    public static final int quest_continue = R.string.quest_continue;
    public static final int quest_ends_on = R.string.quest_ends_on;
    public static final int quest_new_label = R.string.quest_new_label;
    public static final int quest_start = R.string.quest_start;
    public static final int quest_task_progress = R.string.quest_task_progress;
    public static final int quest_time_left = R.string.quest_time_left;

    private Strings() {
    }
}

package app.res2;

import com.galrevik.stories.R;

/** Resource ids (layout) under the names the code reads; each points at the app R. */
public final class Layouts {

    public static final int item_quest = R.layout.item_quest;
    public static final int item_quest_task = R.layout.item_quest_task;

    private Layouts() {
    }
}

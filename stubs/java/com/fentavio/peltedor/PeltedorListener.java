// Stand-in for the stories SDK's (com.fentavio.peltedor) listener of a PeltedorView. Every
// callback has an empty default body, as the app's listener calls super on each.
package com.fentavio.peltedor;

import com.fentavio.peltedor.analytics.PeltedorEvent;
import java.util.List;
import kotlin.Pair;

public interface PeltedorListener {

    default void peltedorLoaded(PeltedorView peltedorView, List<StoryGroup> storyGroupList,
                                PeltedorDataSource dataSource) {
    }

    default void peltedorLoadFailed(PeltedorView peltedorView, String errorMessage) {
    }

    default void peltedorStoryShown(PeltedorView peltedorView) {
    }

    default void peltedorStoryShowFailed(PeltedorView peltedorView, String errorMessage) {
    }

    default void peltedorStoryDismissed(PeltedorView peltedorView) {
    }

    default void peltedorUserInteracted(PeltedorView peltedorView, StoryGroup storyGroup, Story story,
                                        StoryComponent storyComponent) {
    }

    default void peltedorSizeChanged(PeltedorView peltedorView, Pair<Integer, Integer> size) {
    }

    default void peltedorActionClicked(PeltedorView peltedorView, Story story) {
    }

    default void peltedorEvent(PeltedorView peltedorView, PeltedorEvent event, StoryGroup storyGroup,
                               Story story, StoryComponent storyComponent) {
    }
}

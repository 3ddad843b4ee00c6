// Stand-in for the stories SDK's (com.fentavio.peltedor) story group: its id (what the app reads),
// title and stories.
package com.fentavio.peltedor;

import java.util.Collections;
import java.util.List;

public class StoryGroup {

    private final String uniqueId;
    private final String title;
    private final List<Story> stories;

    public StoryGroup(String uniqueId) {
        this(uniqueId, null, Collections.emptyList());
    }

    public StoryGroup(String uniqueId, String title, List<Story> stories) {
        this.uniqueId = uniqueId;
        this.title = title;
        this.stories = stories;
    }

    public String getTitle() {
        return title;
    }

    public List<Story> getStories() {
        return stories;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public String toString() {
        return "StoryGroup(uniqueId=" + uniqueId + ")";
    }
}

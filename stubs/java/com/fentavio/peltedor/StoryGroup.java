// Stand-in for the stories SDK's (com.fentavio.peltedor) story group. Only what the app reads.
package com.fentavio.peltedor;

public class StoryGroup {

    private final String uniqueId;

    public StoryGroup(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public String toString() {
        return "StoryGroup(uniqueId=" + uniqueId + ")";
    }
}

// Stand-in for the stories SDK's (com.fentavio.peltedor) story. Only what the app reads: its id and
// its call-to-action (a query string such as "action=X&id=7&url=...").
package com.fentavio.peltedor;

public class Story {

    private final String uniqueId;
    private final String actionUrl;

    public Story(String uniqueId, String actionUrl) {
        this.uniqueId = uniqueId;
        this.actionUrl = actionUrl;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getActionUrl() {
        return actionUrl;
    }
}

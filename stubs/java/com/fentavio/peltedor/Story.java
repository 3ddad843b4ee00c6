// Stand-in for the stories SDK's (com.fentavio.peltedor) story: its id, title and
// call-to-action (a query string such as "action=X&id=7&url=..."; the app reads id and action).
package com.fentavio.peltedor;

public class Story {

    private final String uniqueId;
    private final String title;
    private final String actionUrl;

    public Story(String uniqueId, String actionUrl) {
        this(uniqueId, null, actionUrl);
    }

    public Story(String uniqueId, String title, String actionUrl) {
        this.uniqueId = uniqueId;
        this.title = title;
        this.actionUrl = actionUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getActionUrl() {
        return actionUrl;
    }
}

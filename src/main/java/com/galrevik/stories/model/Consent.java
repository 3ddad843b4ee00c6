/*
 * Holds one consent entry: its id, display texts, whether the user accepted it, whether it is
 * shown, and a UI-only expanded flag. Gson reads the accepted and visible flags from the keys
 * is_accepted and is_visible. The Expose annotations mark every field except id and isAccepted as
 * not to be serialized, but this takes effect only for a Gson instance built to honour Expose.
 */
package com.galrevik.stories.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Consent {

    /**
     * String values that name the consent types.
     */
    public static final String TYPE_MARKETING = "marketing";
    public static final String TYPE_LOCATION = "ccaGeoLocation";
    public static final String TYPE_PROFILING = "ccaProfiling";
    public static final String TYPE_REMARKETING = "ccaRemarketing";

    private String id;
    @Expose(serialize = false)
    private String description;
    @Expose(serialize = false)
    private String title;
    @Expose(serialize = false)
    private String body;
    @SerializedName("is_accepted")
    private boolean isAccepted;
    @Expose(serialize = false)
    @SerializedName("is_visible")
    private boolean isVisible;

    /**
     * Has no SerializedName and is not set by the constructor, so it starts as false.
     */
    @Expose(serialize = false)
    private boolean isExpanded;

    public Consent(String id, String title, String description, String body, boolean isVisible, boolean isAccepted) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.body = body;
        this.isVisible = isVisible;
        this.isAccepted = isAccepted;
    }

    public String getBody() {
        return body;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAccepted() {
        return isAccepted;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setAccepted(boolean accepted) {
        isAccepted = accepted;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    @NonNull
    @Override
    public String toString() {
        // Only the id, the title and the two flags appear in the output. The description and body
        // do not.
        return "Consent{" +
                ", id=" + id +
                ", title='" + title + '\'' +
                ", accepted=" + isAccepted +
                ", isVisible=" + isVisible +
                '}';
    }
}

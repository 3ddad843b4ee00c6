/*
 * Carries the video/get_unlockable_video request body: a locale and a list of video ids, written
 * by Gson under the keys locale and videoIds.
 */
package com.galrevik.stories.api;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class VideoUnlockRequest {

    @Expose
    @SerializedName("locale")
    private String locale;
    @Expose
    @SerializedName("videoIds")
    private List<String> videoIds;

    /**
     * The list is kept by reference, so changes made before the call is serialized show up in the
     * body.
     */
    public VideoUnlockRequest(String locale, List<String> videoIds) {
        this.locale = locale;
        this.videoIds = videoIds;
    }

    public String getLocale() {
        return locale;
    }

    public List<String> getVideoIds() {
        return videoIds;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setVideoIds(List<String> videoIds) {
        this.videoIds = videoIds;
    }
}

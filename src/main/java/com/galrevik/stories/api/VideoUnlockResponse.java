/*
 * Holds the video/get_unlockable_video reply: whether the video is unlocked and the video itself,
 * read from the keys unlocked and video; either stays null when its key is missing.
 */
package com.galrevik.stories.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoUnlockResponse {

    @Expose
    @SerializedName("unlocked")
    private Boolean unlocked;

    @Expose
    @SerializedName("video")
    private Video video;

    public Boolean getUnlocked() {
        return unlocked;
    }

    public Video getVideo() {
        return video;
    }

    public void setUnlocked(Boolean unlocked) {
        this.unlocked = unlocked;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

}

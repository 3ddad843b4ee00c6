/*
 * Request body naming how many gems to award and to which type and id. Only the gem count gets a
 * Gson key, "number_of_gems".
 */
package com.galrevik.stories.api;

import com.google.gson.annotations.SerializedName;

public class AwardRequest {

    @SerializedName("number_of_gems")
    private int numberOfGems;
    private String type;
    private String id;


    public AwardRequest(final int numberOfGems, final String type, final String id) {
        this.numberOfGems = numberOfGems;
        this.type = type;
        this.id = id;
    }
}

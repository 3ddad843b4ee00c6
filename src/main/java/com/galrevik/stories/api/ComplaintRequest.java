/*
 * Gson request body carrying one image URI, sent under the key image_uri.
 */
package com.galrevik.stories.api;

import com.google.gson.annotations.SerializedName;

public class ComplaintRequest {

    @SerializedName("image_uri")
    private String uri;

    public ComplaintRequest(String uri) {
        this.uri = uri;
    }
}

package com.galrevik.stories.api;

import G9.c_2;

public class ComplaintRequest {

    /**
     * Holds the URI of the reported image, annotated with the "image_uri" key.
     */
    @c_2("image_uri")
    private String uri;

    public ComplaintRequest(String uri) {
        this.uri = uri;
    }
}

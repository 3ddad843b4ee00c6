/*
 * Response that holds a message string, read through its getter.
 */
package com.galrevik.stories.api;

public class ComplaintResponse {

    private String message;

    public String getMessage() {
        return message;
    }


}

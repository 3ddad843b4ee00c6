/*
 * Base error body holding a status code, which IntIgnoreZeroAdapter reads as 0 when null, and a
 * message.
 */
package com.galrevik.stories.api;

import com.google.gson.annotations.JsonAdapter;

import org.json.JSONObject;

public class RestError {
    @JsonAdapter(IntIgnoreZeroAdapter.class)
    private int statusCode;
    private String message;

    public final String message() {
        return this.message;
    }

    /**
     * Keeps the whole object's JSON text as the message, not one field taken from it.
     */
    public void setMessage(final JSONObject jsonObject) {
        this.message = jsonObject.toString();
    }

    public int status() {
        return this.statusCode;
    }
}

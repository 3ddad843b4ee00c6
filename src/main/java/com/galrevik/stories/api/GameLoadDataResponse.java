/*
 * Response wrapper holding an untyped JSON object under "data" and a message string; data stays a
 * JsonObject for callers to read further, and toString renders the whole response as JSON with a
 * plain Gson.
 */
package com.galrevik.stories.api;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GameLoadDataResponse {
    @Expose
    @SerializedName("data")
    private JsonObject data;
    @Expose
    @SerializedName("message")
    private String message;

    public JsonObject getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public void setData(final JsonObject data) {
        this.data = data;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    @NonNull
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}

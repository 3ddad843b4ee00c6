package com.galrevik.stories.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Error body of a rejected pin code (406, also read for 429). Status and message come from
 * RestError.
 */
public class PincodeInvalidResponse extends RestError {
    @Expose
    @SerializedName("errorCode")
    private int errorCode;

    public int getErrorCode() {
        return this.errorCode;
    }
}

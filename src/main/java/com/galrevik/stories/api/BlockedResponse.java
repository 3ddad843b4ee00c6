/*
 * Error body for a blocked response: parseError turns a JSON string into this type, which adds a
 * nested block reason and title to the status code and message inherited from RestError.
 */
package com.galrevik.stories.api;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlockedResponse extends RestError {
    @Expose
    @SerializedName("errorDetails")
    private ErrorDetails errorDetails;

    /**
     * The string must hold a JSON object, since getAsJsonObject throws for arrays or primitives. A
     * fresh Gson also fills the inherited statusCode, where a JSON null becomes 0 through its
     * adapter.
     */
    public static BlockedResponse parseError(final String s) {
        return new Gson().fromJson(JsonParser.parseString(s).getAsJsonObject(), BlockedResponse.class);
    }

    public ErrorDetails getErrorDetails() {
        return this.errorDetails;
    }

    public void setErrorDetails(final ErrorDetails errorDetails) {
        this.errorDetails = errorDetails;
    }

    public class ErrorDetails {
        @Expose
        @SerializedName("blockReason")
        private String blockReason;
        @Expose
        @SerializedName("blockTitle")
        private String blockTitle;

        public String getBlockReason() {
            return this.blockReason;
        }

        public String getBlockTitle() {
            return this.blockTitle;
        }

        public void setBlockReason(final String blockReason) {
            this.blockReason = blockReason;
        }

        public void setBlockTitle(final String blockTitle) {
            this.blockTitle = blockTitle;
        }
    }
}

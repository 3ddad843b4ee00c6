/*
 * Error body for a participation limit, extending RestError with daily attempt and currency limits
 * and reset timing. The constructor presets error to "participation_limit", which stays when the
 * parsed JSON has no error key, and toString renders every field, inherited ones included, as
 * JSON.
 */
package com.galrevik.stories.api;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ParticipationLimitedResponse extends RestError {
    /**
     * Keep stops code shrinking from removing or renaming these fields, which the code here reads
     * only through Gson reflection.
     */
    @Keep
    @Expose
    @SerializedName("dailyAttemptsLeft")
    private Long dailyAttemptsLeft;

    @Keep
    @Expose
    @SerializedName("dailyCurrenciesLeft")
    private Map<String, String> dailyCurrenciesLeft;

    @Keep
    @Expose
    @SerializedName("dailyCurrenciesLimit")
    private Map<String, String> dailyCurrenciesLimit;

    @Keep
    @Expose
    @SerializedName("dailyLimit")
    private Long dailyLimit;

    @Keep
    @Expose
    @SerializedName("error")
    private String error;

    @Keep
    @Expose
    @SerializedName("millisecondsUntilNextReset")
    private Long millisecondsUntilNextReset;

    @Keep
    @Expose
    @SerializedName("timestampOfNextReset")
    private Long timestampOfNextReset;

    public ParticipationLimitedResponse() {
        this.error = "participation_limit";
    }

    @NonNull
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}

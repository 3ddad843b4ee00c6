/*
 * Gson model for the reply to a gem award: the earned Currency, read from the JSON key
 * "earnedCurrencies", a message, a ParticipationRecord and the resulting gem total, each with a
 * plain getter and setter.
 */
package com.galrevik.stories.api;

import androidx.annotation.Keep;

import com.galrevik.stories.model.Currency;
import com.google.gson.Gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AwardGemsResponse {

    @Expose
    @SerializedName("earnedCurrencies")
    @Keep
    private Currency earnedCurrency;

    @Expose
    @SerializedName("message")
    @Keep
    private String message;

    @Expose
    @SerializedName("participationRecord")
    @Keep
    private ParticipationRecord participationRecord;

    /**
     * If the "totalGems" key is missing, the field keeps its default of 0, because it is a
     * primitive long.
     */
    @Expose
    @SerializedName("totalGems")
    @Keep
    private long totalGems;

    public Currency getEarnedCurrency() {
        return earnedCurrency;
    }

    public String getMessage() {
        return message;
    }

    public ParticipationRecord getParticipationRecord() {
        return participationRecord;
    }

    public long getTotalGems() {
        return totalGems;
    }

    public void setEarnedCurrency(Currency earnedCurrency) {
        this.earnedCurrency = earnedCurrency;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setParticipationRecord(ParticipationRecord participationRecord) {
        this.participationRecord = participationRecord;
    }

    public void setTotalGems(long totalGems) {
        this.totalGems = totalGems;
    }

    @Override
    public String toString() {
        // A new Gson instance is built on each call. A plain Gson ignores @Expose, so all four
        // fields are printed under their @SerializedName keys.
        return new Gson().toJson(this);
    }
}

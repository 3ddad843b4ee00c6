/*
 * Holds the body returned by the verify and token refresh calls. Gson fills each field from the
 * JSON key named in @SerializedName, or from the field name where none is given, and callers read
 * the values through getters. Setters cover only part of the fields, so those without one are set
 * only by parsing.
 */
package com.galrevik.stories.api;

import androidx.annotation.NonNull;

import com.galrevik.stories.model.Consent;
import com.galrevik.stories.model.Currency;
import com.google.gson.Gson;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyResponse {

    @Expose
    @SerializedName("cdsUuid")
    private String cdsUuid;
    @Expose
    @SerializedName("country")
    private String country;
    /**
     * Boxed Long, so a missing key leaves null, and unboxing that value throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("currentServerTime")
    private Long currentServerTime;
    @Expose
    @SerializedName("date_of_birth")
    private String dateOfBirth;
    @Expose
    @SerializedName("earnedCurrencies")
    private List<Currency> earnedCurrencies;
    @Expose
    @SerializedName("identityId")
    private String identityId;
    @Expose
    @SerializedName("pincodeTokenExpiry")
    private Long pincodeTokenExpiry;
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("pincodeToken")
    private String tokenForUpdatingPincode;
    @Expose
    @SerializedName("uuid")
    private String uuid;
    @Expose
    private boolean userHasPincode;
    @SerializedName("hashedKocid")
    private String kocId;

    /**
     * Read from the key consents; it stays null when the response omits it.
     */
    private List<Consent> consents;

    public String getCdsUuid() {
        return cdsUuid;
    }

    public List<Consent> getConsents() {
        return consents;
    }

    public String getCountry() {
        return country;
    }

    public Long getCurrentServerTime() {
        return currentServerTime;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public List<Currency> getEarnedCurrencies() {
        return earnedCurrencies;
    }

    public String getIdentityId() {
        return identityId;
    }

    public String getKocId() {
        return kocId;
    }

    public Long getPincodeTokenExpiry() {
        return pincodeTokenExpiry;
    }

    public String getToken() {
        return token;
    }

    public String getTokenForUpdatingPincode() {
        return tokenForUpdatingPincode;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCdsUuid(String cdsUuid) {
        this.cdsUuid = cdsUuid;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrentServerTime(Long currentServerTime) {
        this.currentServerTime = currentServerTime;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setEarnedCurrencies(List<Currency> earnedCurrencies) {
        this.earnedCurrencies = earnedCurrencies;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @NonNull
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public boolean userHasPincode() {
        return userHasPincode;
    }

}

/*
 * Immutable request body carrying language, country code and date of birth under snake_case JSON
 * keys.
 */
package com.galrevik.stories.api;

import com.google.gson.annotations.SerializedName;

public final class ConsentsRequest {
    @SerializedName("language")
    private final String language;
    @SerializedName("date_of_birth")
    private final String dateOfBirth;
    @SerializedName("country_code")
    private final String countryCode;

    /**
     * Takes the country code before the date of birth, unlike the field order.
     */
    public ConsentsRequest(final String language, final String countryCode, final String dateOfBirth) {
        this.language = language;
        this.countryCode = countryCode;
        this.dateOfBirth = dateOfBirth;
    }
}

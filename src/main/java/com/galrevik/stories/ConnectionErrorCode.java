/*
 * Failure codes, each paired with a fixed description that getDescription returns for logging or
 * display. The numeric suffixes jump from 7 to 9, so a suffix does not match ordinal() + 1 from
 * CCE_9 onward. For example, CCE_9 has ordinal 7. Code that maps between numbers and constants
 * should use the constant names, not their positions.
 */
package com.galrevik.stories;

/**
 * Error codes with a description of each server or connection failure
 */
public enum ConnectionErrorCode {
    CCE_1("Server did not return user data for initial appsync call"),
    CCE_2("Deep link is not valid, id is missing from path"),
    CCE_3("Shared preferences error, email is null"),
    CCE_4("Server did not return configuration for country"),
    CCE_5("REST login endpoint returned a failure for account check on Register"),
    CCE_6("REST login endpoint returned a failure for Login call"),
    CCE_7("REST login endpoint returned an error response for Magic link resend"),
    CCE_9("REST register endpoint returned a failure for user accepting to create account"),
    CCE_10("REST getConsents endpoint returned a failure for consent fetch after Birth date pick"),
    CCE_11("Captcha error"),
    CCE_12("REST active countries endpoint failure");

    /**
     * Set once in the constructor and never changed.
     */
    private final String description;

    ConnectionErrorCode(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}

package com.galrevik.stories;

/**
 * What the Android build generates as BuildConfig; only the member the code reads. The reCAPTCHA
 * V2 (SafetyNet) site key is not in the project: fill it in here for a real build.
 */
public final class BuildConfig {
    public static final String RECAPTCHA_KEY = "";
}

package com.google.android.recaptcha;

/* Stand-in for the reCAPTCHA Enterprise Android SDK (com.google.android.recaptcha), which no
 * registry here serves. Only the members the app calls. */
public enum RecaptchaErrorCode { NETWORK_ERROR, NO_NETWORK_FOUND, UNKNOWN_ERROR }

package com.google.android.recaptcha;

/* Stand-in for the reCAPTCHA Enterprise Android SDK (com.google.android.recaptcha), which no
 * registry here serves. Only the members the app calls. */
public class RecaptchaException extends Exception {
    private final RecaptchaErrorCode errorCode;

    public RecaptchaException(RecaptchaErrorCode errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public RecaptchaErrorCode getErrorCode() { return errorCode; }
}

package com.google.android.recaptcha;

/* Stand-in for the reCAPTCHA Enterprise Android SDK (com.google.android.recaptcha), which no
 * registry here serves. Only the members the app calls. */
public final class RecaptchaAction {
    private final String action;

    private RecaptchaAction(String action) { this.action = action; }

    public static RecaptchaAction custom(String customAction) { return new RecaptchaAction(customAction); }

    public String getAction() { return action; }
}

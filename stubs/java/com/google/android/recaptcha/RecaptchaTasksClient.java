package com.google.android.recaptcha;

import com.google.android.gms.tasks.Task;

/* Stand-in for the reCAPTCHA Enterprise Android SDK (com.google.android.recaptcha), which no
 * registry here serves. Only the members the app calls. */
public interface RecaptchaTasksClient {
    Task<String> executeTask(RecaptchaAction action);
}

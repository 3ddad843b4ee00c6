package com.google.android.recaptcha;

import android.app.Application;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/* Stand-in for the reCAPTCHA Enterprise Android SDK (com.google.android.recaptcha), which no
 * registry here serves. Only the members the app calls.
 * The client gives a local token for each action; no Google server checks it. */
public final class Recaptcha {
    private Recaptcha() {}

    public static Task<RecaptchaTasksClient> fetchTaskClient(Application application, String siteKey) {
        return Tasks.forResult(action -> Tasks.forResult(
                "stand-in-token:" + siteKey + ":" + action.getAction() + ":" + java.util.UUID.randomUUID()));
    }
}

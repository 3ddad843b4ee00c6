/*
 * Keeps one shared instance that writes the country from SharedPrefs and the locale tag from
 * LocaleUtils as Crashlytics custom keys, or overwrites those keys and the user id with empty
 * strings.
 */
package app.analytics;

import app.api.model.LocaleUtils;

import com.galrevik.stories.SharedPrefs;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Sets or clears the user info (user id, country and language) attached to Crashlytics reports.
 */
public final class CrashlyticsUserInfo {
    public static final CrashlyticsUserInfo INSTANCE = new CrashlyticsUserInfo();

    private CrashlyticsUserInfo() {
    }

    public void clearUserInfo() {
        FirebaseCrashlytics.getInstance().setUserId("");
        FirebaseCrashlytics.getInstance().setCustomKey("country", "");
        FirebaseCrashlytics.getInstance().setCustomKey("language", "");
    }

    /**
     * Only the two custom keys are set here; the user id is left as it is.
     */
    public void setUserInfo() {
        FirebaseCrashlytics.getInstance().setCustomKey("country", SharedPrefs.getInstance().getCountry());
        FirebaseCrashlytics.getInstance().setCustomKey("language", LocaleUtils.getLocaleTag());
    }
}

package com.lorrorex.platform;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import com.lorrorex.platform.screenshot.ScreenshotCallback;

/* Stand-in for the Crowdin over-the-air localization SDK, renamed com.lorrorex.platform in this
 * app, which no registry here serves. Only the members the app calls; nothing is downloaded or uploaded. */
public final class Crowdin {
    private static CrowdinConfig config;

    private Crowdin() {}

    /** Keeps the config; the app's own strings stay in use. */
    public static void init(Context context, CrowdinConfig crowdinConfig, LoadingStateListener listener) {
        config = crowdinConfig;
    }

    /** No distribution is downloaded here, so the context's own strings stay: it is returned as it is. */
    public static Context wrapContext(Context context) {
        return context;
    }

    public static void sendScreenshot(Activity activity, String screenshotName, ScreenshotCallback callback) {
        fail(callback);
    }

    public static void sendScreenshot(Bitmap bitmap, String screenshotName, ScreenshotCallback callback) {
        fail(callback);
    }

    /** No Crowdin project to upload to: the upload fails. */
    private static void fail(ScreenshotCallback callback) {
        if (callback != null) {
            callback.onFailure(new IllegalStateException(
                    config == null || !config.isScreenshotEnabled() ? "screenshots not enabled" : "no Crowdin upload here"));
        }
    }
}

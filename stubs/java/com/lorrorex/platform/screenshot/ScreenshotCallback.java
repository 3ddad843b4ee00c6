package com.lorrorex.platform.screenshot;

/* Stand-in for the Crowdin over-the-air localization SDK, renamed com.lorrorex.platform in this
 * app, which no registry here serves. Only the members the app calls; nothing is downloaded or uploaded. */
public interface ScreenshotCallback {
    void onSuccess();

    void onFailure(Throwable throwable);
}

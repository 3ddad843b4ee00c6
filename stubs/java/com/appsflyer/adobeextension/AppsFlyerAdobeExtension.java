package com.appsflyer.adobeextension;

/* Stand-in for the AppsFlyer extension of the Adobe Mobile SDK, which needs the Adobe SDK (not
 * served here) and is not served itself. Only the member the app calls. */
public final class AppsFlyerAdobeExtension {
    private AppsFlyerAdobeExtension() {}

    public static void registerExtension() {}
}

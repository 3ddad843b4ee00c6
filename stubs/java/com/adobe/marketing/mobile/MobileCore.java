package com.adobe.marketing.mobile;

import android.app.Application;
import java.util.Map;

/* Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which no
 * registry here serves. Only the members the app calls; nothing is sent anywhere. */
public final class MobileCore {
    private static Application application;
    static LoggingMode logLevel = LoggingMode.ERROR;
    private static String appId;
    private static String pushIdentifier;

    private MobileCore() {}

    public static void setApplication(Application app) { application = app; }

    public static Application getApplication() { return application; }

    public static void setLogLevel(LoggingMode mode) { logLevel = mode; }

    /** Keeps the app id; the real SDK downloads the configuration for it. */
    public static void configureWithAppID(String id) { appId = id; }

    /** Calls back at once: there are no extensions to wait for. */
    public static void start(AdobeCallback<?> callback) {
        if (callback != null) callback.call(null);
    }

    public static void lifecycleStart(Map<String, String> additionalContextData) {}

    public static void lifecyclePause() {}

    public static void setPushIdentifier(String token) { pushIdentifier = token; }
}

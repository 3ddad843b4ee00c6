package com.adobe.marketing.mobile;

/* Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which no
 * registry here serves. Only the members the app calls; nothing is sent anywhere. */
public final class Edge {
    private Edge() {}

    public static void registerExtension() {}

    /**
     * Not sent: there is no Edge Network here. At log level DEBUG or above (the app sets DEBUG) the
     * event is written to the log, as the SDK logs the events it queues. The callback is never called.
     */
    public static void sendEvent(ExperienceEvent event, EdgeCallback callback) {
        if (MobileCore.logLevel.compareTo(LoggingMode.DEBUG) >= 0) {
            android.util.Log.d("AdobeExperienceSDK", "Edge event, not sent: " + event.getXdmSchema());
        }
    }
}

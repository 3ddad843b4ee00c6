package com.adobe.marketing.mobile;

/* Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which no
 * registry here serves. Only the members the app calls; nothing is sent anywhere. */
public final class Edge {
    private Edge() {}

    public static void registerExtension() {}

    /** Dropped: there is no Edge Network here. The callback is never called. */
    public static void sendEvent(ExperienceEvent event, EdgeCallback callback) {}
}

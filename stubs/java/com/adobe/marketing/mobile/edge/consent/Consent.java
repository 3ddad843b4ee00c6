package com.adobe.marketing.mobile.edge.consent;

import java.util.Map;

/* Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which no
 * registry here serves. Only the members the app calls; nothing is sent anywhere. */
public final class Consent {
    private Consent() {}

    public static void registerExtension() {}

    /** Nothing to send; the app keeps its own copy of the consents. */
    public static void update(Map<String, Object> consents) {}
}

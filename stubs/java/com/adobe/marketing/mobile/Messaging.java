package com.adobe.marketing.mobile;

import android.content.Intent;
import java.util.Map;

/* Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which no
 * registry here serves. Only the members the app calls; nothing is sent anywhere. */
public final class Messaging {
    private Messaging() {}

    public static void registerExtension() {}

    /** Puts the message id into the intent, as the real SDK does; false without one. */
    public static boolean addPushTrackingDetails(Intent intent, String messageId, Map<String, String> data) {
        if (intent == null || messageId == null) return false;
        intent.putExtra("adb_m_id", messageId);
        return true;
    }

    /** Tracking only: nothing to send here. */
    public static void handleNotificationResponse(Intent intent, boolean applicationOpened, String customActionId) {}
}

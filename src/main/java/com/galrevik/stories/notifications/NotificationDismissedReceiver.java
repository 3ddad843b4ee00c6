/*
 * Handles the broadcast for a dismissed notification: it decodes the PushNotificationData JSON
 * stored under the notification_tracker_key extra and, when that data has an analytics id, records
 * both an interacted event and a dismissed event.
 */
package com.galrevik.stories.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import app.analytics.TrackingDispatcher;

import com.galrevik.stories.analytics.model.PushNotificationData;

public class NotificationDismissedReceiver extends BroadcastReceiver {

  @Override
  public final void onReceive(Context context, Intent intent) {
    BaseBundle extras = intent.getExtras();
    // Intents with no extras, or without the tracker key, are ignored without any tracking.
    if (extras != null && extras.containsKey("notification_tracker_key")) {

      String jsonData = extras.getString("notification_tracker_key");
      PushNotificationData pushMsg = PushNotificationData.Companion.fromJson2(jsonData);

      if (pushMsg.hasAnalyticsId()) {
        TrackingDispatcher.instance
            .onPushNotification(context, "push_notification_interacted", pushMsg);
        TrackingDispatcher.instance
            .onPushNotification(context, "push_notification_dismissed", pushMsg);
      }
    }
  }
}

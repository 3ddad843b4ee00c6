/*
 * Handles Firebase Cloud Messaging callbacks: new registration tokens are stored only when the
 * push-notification feature flag is on, but are always passed to AppsFlyer for uninstall tracking.
 * A received message is parsed into PushNotificationData using the saved country and the current
 * language code, then checked for a JSON round trip. It is tracked if it carries an analytics id,
 * and dropped if the user is logged out, the feature flag is off, or its action is TEST. Targeted
 * messages needing consents or a minimum age are handed to FetchConsentsWork; other targeted
 * messages are displayed at once. The static helper subscribes to a topic when the flag is on.
 */
package com.galrevik.stories.notifications;

import app.appsync.AppSyncManager;
import app.flags.FeatureFlags;
import localnotifications.NotificationHelper;
import app.analytics.TrackingDispatcher;
import app.api.model.LocaleUtils;
import app.api.model.TokenUtils;

import com.appsflyer.AppsFlyerLib;
import com.galrevik.stories.CokeApplication;
import com.galrevik.stories.Logger2;
import com.galrevik.stories.SharedPrefs;
import com.galrevik.stories.analytics.model.PushNotificationData;
import com.galrevik.stories.notifications.workers.FetchConsentsWork;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseService extends FirebaseMessagingService {

  @Override
  public final void onNewToken(String token) {
    Logger2.debug("[MyFirebaseService]", "onNewToken: ", Logger2.LogTag.FCM_DATA.hide + token);
    boolean isEnabled =
        FeatureFlags.getInstance().isEnabled(FeatureFlags.Feature.PUSH_NOTIFICATIONS);

    if (isEnabled) {
      TokenUtils.setToken(token);
    }
    // The uninstall token is updated whether or not the feature flag is enabled.
    AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(),token);
  }

  public static void subscribeToTopic(String topicTail) {
    Logger2.debug("[MyFirebaseService]", "subscribeAppToFirebaseTopic : " + topicTail);
    boolean isEnabled =
        FeatureFlags.getInstance().isEnabled(FeatureFlags.Feature.PUSH_NOTIFICATIONS);

    if (isEnabled) {
      // A null topic is only reported when the flag is on; with the flag off the method returns
      // quietly either way.
      if (topicTail == null) {
        Logger2.warn("[MyFirebaseService]", "subscribeAppToFirebaseTopic: not possible, country name is null");
        return;
      }
      // The completion listener does not inspect the task, so the same message is logged whether
      // the subscription succeeded or failed.
      FirebaseMessaging.getInstance()
          .subscribeToTopic(topicTail)
          .addOnCompleteListener(
              task -> Logger2.debug("[MyFirebaseService]", "Subscribed to notifications for /topics/", topicTail));
    }
  }

  public static void destroyFcmSession() {
    Logger2.debug("[MyFirebaseService]", "destroyFCMSession");
  }

  @Override
  public final void onMessageReceived(RemoteMessage message) {
    Logger2.debug("[MyFirebaseService]", "onMessageReceived original: ", message.getData().values().toString());
    Logger2.debug("[MyFirebaseService]", "onMessageReceived notification type: " + PushNotificationData.getType(message));

    final PushNotificationData pushData =
        PushNotificationData.Companion.fromRemoteMessage(message, SharedPrefs.getInstance().getCountry(), LocaleUtils.getLanguageCode());

    Logger2.debug("[MyFirebaseService]", "onMessageReceived parsed: ", pushData.toString());

    // Data that cannot survive a toJson2/fromJson2 round trip is dropped before any tracking,
    // because FetchConsentsWork receives the notification in exactly that JSON form.
    if (!isSerialisable(pushData)) { return; }

    // Tracking runs before the login and feature-flag checks, so the received event is recorded
    // even for messages that are ignored afterwards.
    if(pushData.hasAnalyticsId()) {
      TrackingDispatcher.instance
          .onPushNotification(getApplicationContext(), "push_notification_received", pushData);
    }

    // Logged-out users are never shown anything; a targeted message in that state is reported as
    // an error, while other messages are dropped silently.
    if (!AppSyncManager.isUserLoggedIn()) {
      if (pushData.isTargetedType()) {
        Logger2.error(
            "[MyFirebaseService]",
            new Throwable(
                "Received displayable notification while not logged in. This should not happen : "
                    + pushData));
      }
      return;
    }

    boolean isEnabled =
        FeatureFlags.getInstance().isEnabled(FeatureFlags.Feature.PUSH_NOTIFICATIONS);

    if (!isEnabled) {
      Logger2.warn("[MyFirebaseService]", "Notification ignored since that feature is not enabled for market");
      return;
    }

    // The literal is the receiver of equalsIgnoreCase, so a null action just fails the match; the
    // comparison is case-insensitive.
    if ("TEST".equalsIgnoreCase(pushData.getAction())) {
      Logger2.debug("[MyFirebaseService]", "Received and handled TEST message");
      return;
    }

    final boolean displayable = pushData.isTargetedType();

    // notifications with consent or age requirements are shown only after fetching the user's profile
    if (displayable) {
      // These notifications wait for background work that needs a network connection, and they are
      // shown later without this message id or raw data.
      if (pushData.hasConsents() || pushData.hasMinAge()) {
        FetchConsentsWork.schedule(this.getApplication(), pushData);
      } else {
        NotificationHelper.showCountryNotification(
            CokeApplication.application, pushData, message.getMessageId(), message.getData());
      }
    } else {
      Logger2.debug("[MyFirebaseService]", "Received notification is not displayable");
    }
  }

  /**
   * Returns true only when pushData encodes with toJson2 and that JSON decodes back with
   * fromJson2; an exception in either step is logged and gives false.
   */
  private boolean isSerialisable(PushNotificationData pushData) {
    try {
      final String json = PushNotificationData.Companion.toJson2(pushData);
      try {
        PushNotificationData.Companion.fromJson2(json);
      } catch (final Exception e) {
        Logger2.error("[MyFirebaseService]", e, "Parsed data cannot be serialised: ", pushData.toString());
        return false;
      }
    } catch (final Exception e) {
      Logger2.error("[MyFirebaseService]", e, "Parsed data cannot be deserialized: ", pushData.toString());
      return false;
    }
    return true;
  }
}

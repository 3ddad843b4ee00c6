/*
 * Builds and posts notifications that open SplashScreenActivity, either on a single local channel
 * or on one channel per country code. Both public show methods first create their channel and then
 * pass its id to postNotification. postNotification packs tracking and action extras into the
 * launch intent. It wraps that intent and a dismissal broadcast in immutable PendingIntents keyed
 * by the notification id, checks the permission, records the display event and posts. The delete
 * methods remove channels by the same ids the show methods create.
 */
package localnotifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.api.model.VersionUtils;

import com.adobe.marketing.mobile.Messaging;
import com.galrevik.stories.analytics.model.PushNotificationData;
import com.galrevik.stories.notifications.NotificationDismissedReceiver;
import com.galrevik.stories.splash.SplashScreenActivity;

import java.util.Map;

import app.analytics.TrackingDispatcher;

import app.res2.ResColor;
import app.res2.ResDrawable;
import res.ResString;

public abstract class NotificationHelper {

    public static void showNotification(Context context, PushNotificationData pushNotificationData) {
        createChannel(context,
                context.getString(ResString.local_channel_name), context.getString(ResString.local_channel_description),
                "Local Notifications Channel");
        // Passes a null message id and map, which are read only when the data is marked as an
        // Adobe push.
        postNotification(context, "Local Notifications Channel", pushNotificationData, null, null);
    }

    private static void postNotification(Context context,
                                         String channelId,
                                         PushNotificationData pushNotificationData,
                                         String messageId,
                                         Map map){
        // NEW_TASK allows starting from a context that is not an activity, and CLEAR_TOP clears
        // activities above an existing splash instance.
        Intent notificationIntent = new Intent(context, SplashScreenActivity.class);
        notificationIntent.setAction(pushNotificationData.getAction());
        notificationIntent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The tracker JSON is added only when there is an analytics id and the Adobe flag is
        // always added; action, id and URL are added only when an action argument id is present.
        Bundle bundle = new Bundle();
        if(pushNotificationData.hasAnalyticsId()) {
            bundle.putString("notification_tracker_key",
                    PushNotificationData.Companion.toJson2(pushNotificationData));
        }
        bundle.putBoolean("notification_is_adobe_push_notification_key",
                pushNotificationData.isAdobe());
        if(pushNotificationData.getActionArgumentId() != null) {
            bundle.putString("BUNDLE_KEY_ACTION", pushNotificationData.getAction());
            bundle.putString("BUNDLE_KEY_ID", pushNotificationData.getActionArgumentId());
            bundle.putString("BUNDLE_KEY_URL", pushNotificationData.getActionArgumentUrl());
        }
        notificationIntent.putExtras(bundle);
        if(pushNotificationData.isAdobe()) {
            // Adds Adobe push tracking to the intent before it is wrapped, so the tracking details
            // go along with the tap.
            Messaging.addPushTrackingDetails(notificationIntent, messageId, map);
        }
        // The notification id also serves as the request code. With FLAG_UPDATE_CURRENT, a later
        // notification with the same id reuses this PendingIntent and overwrites its extras.
        // FLAG_IMMUTABLE stops senders from filling in the intent.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, pushNotificationData.getId(),
                        notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Auto-cancel removes the notification when it is tapped, the delete intent fires when the
        // user dismisses it, and priority 0 is the default priority.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context.getApplicationContext(), channelId)
                        .setSmallIcon(ResDrawable.notification_icon)
                        .setColor(context.getResources().getColor(ResColor.notification_color, context.getTheme()))
                        .setContentTitle(pushNotificationData.getTitle())
                        .setContentText(pushNotificationData.getBody())
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(pushNotificationData.getBody()))
                        .setContentIntent(pendingIntent)
                        .setPriority(0)
                        .setAutoCancel(true)
                        .setDeleteIntent(createDismissIntent(context, pushNotificationData));

        // Android 13 and later need the runtime POST_NOTIFICATIONS permission; without it the
        // method returns silently, before the display event is tracked.
        if (VersionUtils.isAndroid13OrLater()) {
            if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") !=
                    PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if(pushNotificationData.hasAnalyticsId()) {
            TrackingDispatcher.instance.onPushNotification(
                    context, "push_notification_displayed", pushNotificationData);
        }
        // Posting with an id that is already shown replaces that notification instead of adding a
        // second one.
        NotificationManagerCompat.from(context).notify(pushNotificationData.getId(),
                notificationBuilder.build());
    }

    /**
     * Creates the channel with default importance under the given id, with name as the visible
     * label and description as its settings text.
     */
    private static void createChannel(Context context, String name, String description, String id) {
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if(notificationManager != null && notificationManager.getNotificationChannel(name) == null) {
            NotificationChannel notificationChannel =
                    new NotificationChannel(id,
                            name,
                            NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(description);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Builds the broadcast that fires when the notification is dismissed, with the same tracker
     * JSON as the launch intent. It uses the notification id as its request code but targets a
     * receiver component, so it stays separate from the content PendingIntent.
     */
    private static PendingIntent createDismissIntent(Context context, PushNotificationData pushNotificationData) {
        Intent notificationDismissReceiverIntent =
                new Intent(context, NotificationDismissedReceiver.class);
        Bundle bundle = new Bundle();
        if(pushNotificationData.hasAnalyticsId()) {
            bundle.putString("notification_tracker_key",
                    PushNotificationData.Companion.toJson2(pushNotificationData));
        }
        notificationDismissReceiverIntent.putExtras(bundle);
        return PendingIntent.getBroadcast(context.getApplicationContext(), pushNotificationData.getId(),
                notificationDismissReceiverIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Deletes only when a channel with this id exists, so repeated calls do nothing further.
     */
    public static void deleteLocalChannel(Context context) {
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if(notificationManager != null &&
                notificationManager.getNotificationChannel("Local Notifications Channel") != null) {
            notificationManager.deleteNotificationChannel("Local Notifications Channel");
        }
    }

    /**
     * slug must be the same country code that was passed to showCountryNotification, or the id
     * won't match; for example, code "fr" gives "Country_fr".
     */
    public static void deleteCountryChannel(Context context, String slug) {
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if(notificationManager != null
                && notificationManager.getNotificationChannel("Country_" + slug) != null) {
            notificationManager.deleteNotificationChannel("Country_" + slug);
        }
    }

    /*
       Posts the notification through a channel per country, so notifications
       of the same country are grouped together in the notification drawer.
     */
    public static void showCountryNotification(Context context, PushNotificationData pushData, String messageId, Map map) {
        // The country code fills in the channel name and description, and "Country_" plus that
        // code is the id used both to create the channel and to post to it.
        createChannel(context,
                context.getResources().getString(ResString.country_channel_name, pushData.getCountryCode()),
                context.getResources().getString(ResString.country_channel_description, pushData.getCountryCode()),
                "Country_" + pushData.getCountryCode());

        postNotification(context, "Country_" +pushData.getCountryCode(), pushData, messageId, map);
    }
}

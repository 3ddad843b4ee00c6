/*
 * Background work that decides whether a push notification requiring consents or a minimum age may
 * be shown, and shows it when allowed. schedule writes the notification as JSON and the enqueue
 * time into the work input and requires a network connection. doWork decodes the input, fetches
 * the user's profile consents, and blocks on a latch until the callback answers. The age check
 * runs first, then the consent check, and the outcome is stored as ALLOWED_TO_SHOW_NOTIFICATION in
 * the success output. A fetch failure asks for a retry, while undecodable input ends the work as
 * failed.
 */
package com.galrevik.stories.notifications.workers;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import apicall.ApiCallbacks;
import responses.ApolloResponse;
import app.appsync.AppSyncManager;
import localnotifications.NotificationHelper;
import app.club.UserProfileConsentsQuery;
import app.club.UserProfileConsentsQuery.Consent2;

import com.apollographql.apollo.exception.ApolloException;
import com.galrevik.stories.CokeApplication;
import com.galrevik.stories.Logger2;
import com.galrevik.stories.analytics.model.PushNotificationData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Constraints;
import androidx.work.WorkRequest;
import androidx.work.WorkManager;

public final class FetchConsentsWork extends Worker {

  /**
   * Taken from the parameters at construction; it holds NOTIFICATIONS_DATA and SCHEDULED_AT
   * exactly as schedule wrote them.
   */
  private final Data inputData;

  public FetchConsentsWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
    super(context, workerParams);
    inputData = workerParams.getInputData();
  }

  public static void schedule(Application app, PushNotificationData pushData) {

    // A one-time request runs once unless doWork returns retry, and the CONNECTED constraint holds
    // it back until a network is available.
    WorkRequest importConsentsWork =
        new OneTimeWorkRequest.Builder(FetchConsentsWork.class)
            .setInputData(
                new Data.Builder()
                    .putString(
                        "NOTIFICATIONS_DATA",
                        PushNotificationData.Companion.toJson2(pushData))
                    .putLong("SCHEDULED_AT", System.currentTimeMillis())
                    .build())
            .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build();

    // No unique work name is used, so each qualifying message enqueues its own independent work.
    WorkManager.getInstance(app).enqueue(importConsentsWork);
    Logger2.debug(
        "[FetchConsentsWork]",
        "Work scheduled for push notification : ",
        pushData.toString());
  }

  /**
   * Compares user consents with required consents
   *
   * @param userConsents user's accepted consents. Can be null if user did not accept any.
   * @param requiredConsents required consents. Can be null if there's no requirement.
   * @return true if required consents are all reference in accepted consents, true if
   *     requiredConsents is null, false otherwise
   */
   private boolean containsConsents(
      List<Consent2> userConsents, Collection<String> requiredConsents) {
    if (requiredConsents == null) {
      return true;
    }
    if (userConsents == null) {
      return false;
    }

    // Only accepted consents count. Example: with a accepted and b not accepted, required [a]
    // gives true and required [a, b] gives false. An empty required collection always passes,
    // because containsAll of nothing is true.
    final List<String> ids = new ArrayList<>();
    for (final Consent2 consent : userConsents) {
      if (consent.isAccepted()) {
        ids.add(consent.getId());
      }
    }

    return ids.containsAll(requiredConsents);
  }

  /**
   * No required age means never underage, and a required age with an unknown user age counts as
   * underage. Example: with a minimum of 18, age 17 gives true and age 18 gives false.
   */
  private boolean isUnderage(Integer requiredMinAge, Integer userAge) {
    if (requiredMinAge != null) {
      if (userAge == null) {
        return true;
      }
      return userAge < requiredMinAge;
    }

    return false;
  }

  @NonNull
  @Override
  public ListenableWorker.Result doWork() {
    // If SCHEDULED_AT is missing it falls back to 0, which puts the schedule long before now, so
    // the lateness check below fires.
    final long scheduledAt = inputData.getLong("SCHEDULED_AT", 0);
    final long now = System.currentTimeMillis();

    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(scheduledAt);
    // The deadline is the schedule time plus two hours. Example: scheduled 10:00 and started 12:30
    // gives a deadline of 12:00, which is before 12:30, so an error is logged. Lateness is only
    // logged and the work continues.
    cal.add(Calendar.HOUR, 2);

    Calendar current = Calendar.getInstance();
    current.setTimeInMillis(now);

    // These formatted strings are used only in log messages.
    final String scheduled =
        new SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS")
            .format(new Date(scheduledAt));
    final String started =
        new SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS").format(new Date(now));

    if (cal.getTime().compareTo(current.getTime()) < 0) {
      Logger2.error(
          "[FetchConsentsWork]",
          new Exception("Handling of notification is late by more then 2 hours"),
          "scheduled at : " + scheduled + " started at : " + started);
    }

    Logger2.debug(
        "[FetchConsentsWork]",
        "Work scheduled at : " + scheduled + " started at : " + started + " working...");

    // A one-element array lets the anonymous callback assign the result, which it could not do
    // with a plain captured local.
    final ListenableWorker.Result[] result = {null};
    try {
      final PushNotificationData pushData =
          PushNotificationData.Companion.fromJson2(inputData.getString("NOTIFICATIONS_DATA"));

      // The count of one is released by whichever callback runs, and each callback path counts
      // down once.
      final CountDownLatch latch = new CountDownLatch(1);

      AppSyncManager.getInstance()
          .fetchAll(
              new ApiCallbacks.QueryCallback<UserProfileConsentsQuery.Data>() {

                @Override
                public void onResponse(ApolloResponse<UserProfileConsentsQuery.Data> response) {

                  Logger2.debug("[FetchConsentsWork]", "Work data fetched onResponse");
                  try {
                  UserProfileConsentsQuery.GetProfilePersonalInfo profilePersonalInfo =
                      response.getData().getProfilePersonalInfo();

                  // Age is checked before consents, so an underage user is refused even with every
                  // consent accepted; a missing profile passes null to both checks.
                  if (FetchConsentsWork.this.isUnderage(
                      pushData.getMinAge(),
                      profilePersonalInfo != null ? profilePersonalInfo.getAge() : null)) {
                    Logger2.debug(
                        "[FetchConsentsWork]",
                        "User is underage for receiving notification. ",
                        "Required age for notification is : ",
                        String.valueOf(pushData.getMinAge()),
                        " user age is : ",
                        Logger2.LogTag.BIRTHDATE
                            + String.valueOf(
                                profilePersonalInfo != null ? profilePersonalInfo.getAge() : null));
                    result[0] =
                        ListenableWorker.Result.success(
                            new Data.Builder()
                                .putBoolean("ALLOWED_TO_SHOW_NOTIFICATION", false)
                                .build());
                  } else if (FetchConsentsWork.this.containsConsents(
                      profilePersonalInfo != null ? profilePersonalInfo.getConsents() : null,
                      pushData.getConsents())) {

                    result[0] =
                        ListenableWorker.Result.success(
                            new Data.Builder().putBoolean("ALLOWED_TO_SHOW_NOTIFICATION", true).build());
                  } else {
                    result[0] =
                        ListenableWorker.Result.success(
                            new Data.Builder().putBoolean("ALLOWED_TO_SHOW_NOTIFICATION", false).build());
                  }

                  // The notification is shown from inside the callback, with no message id or raw
                  // data, only when the flag just set is true.
                  if (result[0].getOutputData().getBoolean("ALLOWED_TO_SHOW_NOTIFICATION", false)) {
                    NotificationHelper.showCountryNotification(
                        CokeApplication.application, pushData, null, null);
                  }
                  } catch (RuntimeException e) {
                    Logger2.error("[FetchConsentsWork]", e, "Work data could not be handled");
                    // A result that was already chosen is kept, so an exception thrown while
                    // showing the notification still leaves success; failure is set only when no
                    // result was chosen yet.
                    if (result[0] == null) {
                      result[0] = ListenableWorker.Result.failure();
                    }
                  } finally {
                    latch.countDown();
                  }
                }

                @Override
                public void onFailure(ApolloException ex) {
                  Logger2.error("[FetchConsentsWork]", ex, "Work data fetched onFailure");
                  // Fetch errors return retry, so WorkManager schedules another attempt under the
                  // same network constraint.
                  result[0] = ListenableWorker.Result.retry();
                  latch.countDown();
                }
              });

      try {
        // Blocks the worker thread until one of the callbacks counts down.
        latch.await();
      } catch (InterruptedException e) {
        Logger2.error("[FetchConsentsWork]", e);
        // Restores the interrupt flag and asks WorkManager for a retry instead of waiting further.
        Thread.currentThread().interrupt();
        result[0] = ListenableWorker.Result.retry();
      }
    } catch (Exception e) {
      // Reached when the NOTIFICATIONS_DATA JSON cannot be decoded, or when anything else in this
      // try throws outside the callback, and it ends the work as failed.
      Logger2.error(
          "[FetchConsentsWork]",
          e,
          "Work could not deserialize json from data : " + inputData);
      result[0] = ListenableWorker.Result.failure();
    }

    Logger2.debug("[FetchConsentsWork]", "Work done with result : " + result[0]);
    return result[0];
  }
}

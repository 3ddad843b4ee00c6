/*
 * Schedules a one-shot local reminder in WorkManager under the unique name "Local Notification",
 * delayed by a server-configured number of minutes. scheduleNotification reads the delay and
 * fetches the wallet. On the cached response it stores the current gem amount in SharedPrefs and
 * enqueues PostNewGemsGainedWorker. A network response only refreshes the stored gem amount and
 * the fetch time. rescheduleIfEnqueued repeats scheduling only while a reminder is still pending,
 * and cancelNotifications removes it.
 */
package localnotifications;

import fetch.FetchPolicy;

import com.apollographql.apollo.exception.ApolloException;
import com.galrevik.stories.Logger2;
import com.galrevik.stories.SharedPrefs;
import com.galrevik.stories.model.Currency;
import com.galrevik.stories.notifications.workers.PostNewGemsGainedWorker;

import app.club.WalletQuery;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.OneTimeWorkRequest;

import com.apollographql.apollo.GraphQLCall;

import com.apollographql.apollo.api.Response;

import wallet.ui.WalletViewModel;

import app.appsync.AppSyncManager;

public abstract class LocalReminders {

    /**
     * Unit applied to the configured delay when the work request is built, so a delay of 30 means
     * 30 minutes.
     */
    private static final TimeUnit delayUnit = TimeUnit.MINUTES;

    static TimeUnit getDelayUnit() {
        return LocalReminders.delayUnit;
    }

    public static void cancelNotifications() {
        WorkManager.getInstance().cancelUniqueWork("Local Notification");
    }

    /**
     * Maps a missing or non-positive delay to 0, which scheduleNotification treats as disabled:
     * null or -5 gives 0, while 30 gives 30.
     */
    private static int readDelayMinutes() {
        Integer minutes = SharedPrefs.getInstance().getConfiguration().getNotificationDelayInMinutes();
        if (minutes != null && minutes > 0) {
            return minutes;
        }
        return 0;
    }

    public static void scheduleNotification() {
        final int delayMinutes = readDelayMinutes();

        if (delayMinutes == 0) {
            return;
        }
        Logger2.log("[LocalReminders]", "Delay in minutes from server : ", String.valueOf(delayMinutes));

        // With CACHE_AND_NETWORK the callback can run twice, once for each source, so the two
        // branches below split the work between them.
        AppSyncManager.getInstance().fetchWithCallbacks(FetchPolicy.CACHE_AND_NETWORK, new GraphQLCall.Callback() {
            @Override
            public void onResponse(Response response) {
                // A response with no data or no wallet status goes through onFailure, so it also
                // resets the fetch time.
                if(response.data() == null || ((WalletQuery.Data) response.data()).getWalletStatus() == null) {
                    ApolloException exception = new ApolloException("Error while fetching wallet for scheduling notification - no profile");
                    onFailure(exception);
                    return;
                }

                // Only the cached response enqueues work, and it records the gem amount at the
                // moment of scheduling.
                if(response.fromCache()) {
                    List<Currency> currencies = WalletViewModel.fromWalletStatus(((WalletQuery.Data) response.data()).getWalletStatus()).getCurrencies();

                    Logger2.log("[LocalReminders]", "Notification scheduled ", String.valueOf(delayMinutes), " minutes in future");

                    if(currencies != null) {
                        for(Currency currency : currencies) {
                            if("gem".equalsIgnoreCase(currency.getName())) {
                                SharedPrefs.getInstance().setScheduledNotifGems(currency.getAmount());
                                WorkRequest.Builder requestBuilder =
                                        new OneTimeWorkRequest.Builder(PostNewGemsGainedWorker.class).setInitialDelay(delayMinutes, getDelayUnit());

                                // REPLACE drops any pending reminder with the same name, so each
                                // call restarts the delay instead of stacking reminders; several
                                // gem entries would each replace the previous one.
                                WorkManager.getInstance().enqueueUniqueWork("Local Notification", ExistingWorkPolicy.REPLACE,
                                        (OneTimeWorkRequest) requestBuilder.build());
                            }
                        }
                    }
                } else {
                    // The network branch never enqueues work; it records the fetch time and
                    // overwrites the stored gem amount only when it differs.
                    if(AppSyncManager.isUserLoggedIn()) {
                        AppSyncManager.getInstance().setLastFetchTime(System.currentTimeMillis());
                    }
                    List<Currency> currencies = WalletViewModel.fromWalletStatus(((WalletQuery.Data) response.data()).getWalletStatus()).getCurrencies();
                    if(currencies != null) {
                        for(Currency currency : currencies) {
                            if("gem".equalsIgnoreCase(currency.getName()) && currency.getAmount() != SharedPrefs.getInstance().getScheduledNotifGems()) {
                                SharedPrefs.getInstance().setScheduledNotifGems(currency.getAmount());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(ApolloException exception) {
                // A failure leaves any existing reminder in place; for logged-in users only the
                // fetch time is reset.
                Logger2.logError("[LocalReminders]", exception, "scheduleNotification: onFailure", exception.getMessage());
                if(AppSyncManager.isUserLoggedIn()) {
                    AppSyncManager.getInstance().resetFetchTime();
                }
            }
        });
    }

    public static void rescheduleIfEnqueued() {
        // The get calls below block the calling thread until WorkManager finishes the lookup.
        Future<List<WorkInfo>> listFuture = WorkManager.getInstance().getWorkInfosForUniqueWork("Local Notification");

        try {
            if (listFuture.get() == null || listFuture.get().isEmpty()) return;
            // Only the first WorkInfo is checked, and scheduling repeats only while it is
            // ENQUEUED; running or finished work is left alone.
            if (!listFuture.get().get(0).getState().equals(WorkInfo.State.ENQUEUED)) return;

        } catch (InterruptedException | ExecutionException exception) {
            // An interrupted or failed lookup is treated as nothing to reschedule.
            return;
        }
        scheduleNotification();
        Logger2.log("[LocalReminders]", "Notification rescheduled");
    }
}

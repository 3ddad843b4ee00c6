/*
 * Background work that compares the user's current gem balance with the count saved in SharedPrefs
 * and posts a local notification when the balance has grown. It fetches the wallet with a
 * cache-and-network policy, converts the wallet status to a Wallet, and for each currency named
 * gem builds a localized title and plural text from the difference. After notifying it removes the
 * saved count. For logged-in users a usable response sets the last fetch time, and a failure
 * resets it. The work returns success in every case.
 */
package com.galrevik.stories.notifications.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import actions.ActionType;
import apicall.ApiCallbacks;
import responses.ApolloResponse;
import app.appsync.AppSyncManager;
import fetch.FetchPolicy;
import localnotifications.NotificationHelper;
import app.club.WalletQuery;
import res.PluralIds;
import res.StringIds;
import app.api.model.LocaleUtils;
import wallet.ui.WalletViewModel;

import com.apollographql.apollo.exception.ApolloException;
import com.galrevik.stories.Logger2;
import com.galrevik.stories.SharedPrefs;
import com.galrevik.stories.analytics.model.PushNotificationData;
import com.galrevik.stories.model.Currency;
import com.galrevik.stories.model.Wallet;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class PostNewGemsGainedWorker extends Worker {

  public PostNewGemsGainedWorker(@NonNull Context context,
      @NonNull WorkerParameters params) {
    super(context, params);
  }

  @NonNull
  @Override
  public Result doWork() {
    // The fetch is asynchronous; doWork waits until the first callback has finished before
    // returning.
    final CountDownLatch latch = new CountDownLatch(1);
    AppSyncManager.getInstance().fetchWithCallbacks(FetchPolicy.CACHE_AND_NETWORK, new ApiCallbacks.QueryCallback<WalletQuery.Data>() {
      @Override
      public void onResponse(ApolloResponse<WalletQuery.Data> response) {
        // Responses with errors, no data, or no wallet status are skipped without notifying, but
        // they still release the latch.
        if(!response.hasErrors() && response.getData() != null
            && response.getData().getWalletStatus() != null) {
          if (AppSyncManager.isUserLoggedIn()) {
            AppSyncManager.getInstance().setLastFetchTime(System.currentTimeMillis());
          }

          Wallet walletViewModel = WalletViewModel.fromWalletStatus(response.getData().getWalletStatus());
          List<Currency> currencies = walletViewModel.getCurrencies();

          for (Currency currency : currencies) {
            if ("gem".equals(currency.getName())) {
              int newTotal = currency.getAmount();
              int lastNotified = SharedPrefs.getInstance().getScheduledNotifGems();
              // Notifies only on a strict increase. Example: saved 10 and balance 15 give a
              // difference of 5, which both picks the plural form and is the number shown. A
              // balance of 15 against 15, or any lower balance, only logs.
              if (newTotal > lastNotified) {

                String title = PostNewGemsGainedWorker.this.getApplicationContext().getString(StringIds.newGemsTitle);
                String text = PostNewGemsGainedWorker.this.getApplicationContext().getResources().getQuantityString(PluralIds.newGemsText, newTotal - lastNotified, newTotal - lastNotified);

                PushNotificationData msg = PushNotificationData.Companion
                    .createLocal(ActionType.WIN.action, title, text, SharedPrefs.getInstance().getCountry(), LocaleUtils.getLocaleTag());

                NotificationHelper.showNotification(PostNewGemsGainedWorker.this.getApplicationContext(), msg);

                // The saved count is removed after notifying, not replaced with the new total, so
                // the next comparison uses whatever getScheduledNotifGems returns then.
                SharedPrefs.getInstance().removeScheduledNotifGems();
              } else {
                Logger2.debug("[PostNotifWorker]", "No new gems earned.");
              }
            }
          }
        }
        latch.countDown();
      }

      @Override
      public void onFailure(ApolloException e) {
        Logger2.error("[PostNotifWorker]", e, e.getMessage());

        if (AppSyncManager.isUserLoggedIn()) {
          // For logged-in users a failed fetch resets the fetch time, while a usable response sets
          // it to now.
          AppSyncManager.getInstance().resetFetchTime();
        }
        latch.countDown();
      }
    });
    try {
      latch.await();
    } catch (InterruptedException e) {
      // The interrupt flag is restored, and the work still falls through to success.
      Thread.currentThread().interrupt();
    }
    // Success is returned for every outcome, including fetch failures, so WorkManager does not
    // retry this work.
    return Result.success();
  }
}

/*
 * Checks push notifications, the consent gate's worker and the new-gems reminder for a signed-in
 * user against the local test server. Set-up grants the notification permission and swaps in a
 * test WorkManager, so a worker runs only when the test driver releases it; tear-down logs out and
 * puts the previous WorkManager back. receive() hands a built data message to a newly created
 * MyFirebaseService. scheduleReminder() sends the app to the background and waits for the unique
 * "Local Notification" work, and runReminder() releases its delay. The tests read the
 * notifications through the shadow NotificationManager.
 */
package com.galrevik.stories.notifications;

import app.api.model.SessionHelpers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.testing.WorkManagerTestInitHelper;
import app.appsync.AppSyncManager;
import com.galrevik.stories.CokeApplication;
import com.galrevik.stories.SharedPrefs;
import com.galrevik.stories.SignInTest;
import com.galrevik.stories.notifications.workers.FetchConsentsWork;
import com.galrevik.stories.splash.SplashScreenActivity;
import com.google.firebase.messaging.RemoteMessage;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.server.StandInServer;

/** Pushes, the consent gate's worker and the new-gems reminder, for a logged-in user against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private static final String EMAIL = "anna@example.test";
    private StandInServer server;
    private Application app;
    /**
     * The WorkManager in place before the test, kept so that stop() can restore it and later tests
     * do not run on this test's instance.
     */
    private WorkManagerImpl previous;

    private com.galrevik.stories.login.LogInActivity login;

    @Before
    public void start() throws Exception {
        server = StandInServer.start(8089);
        login = SignInTest.logIn(server, EMAIL);
        app = RuntimeEnvironment.getApplication();
        // Granting the permission makes the notifications appear in the shadow
        // NotificationManager, where shown() reads them.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        previous = WorkManagerImpl.getInstance();
        WorkManagerTestInitHelper.initializeTestWorkManager(app); // workers run when the test driver says so
    }

    @After
    public void stop() {
        SessionHelpers.session.logout(login); // the app's sign-in outlives a test otherwise
        WorkManagerImpl.setDelegate(previous);
        server.stop();
    }

    /** A country push as FCM delivers it (data only, from the country's topic). */
    private void receive(String action, String consents) {
        // Message and push ids derive from the action, so two pushes in one test differ. Title and
        // text are JSON with a "default" entry, which the notification's title shows.
        RemoteMessage.Builder message = new RemoteMessage.Builder("app@fcm.example.test").setMessageId("m-" + action)
                .addData("from", "/topics/DE").addData("pushNotificationId", "push-" + action)
                .addData("title", "{\"default\": \"Hello " + action + "\"}").addData("text", "{\"default\": \"Body\"}")
                .addData("action", action).addData("id", "w1");
        // The consents key is added only when given; without it the first test's notification is
        // posted straight away.
        if (consents != null) message.addData("consents", consents);
        // A new service per message, created through Robolectric, with onMessageReceived called
        // directly as the messaging library would call it.
        Robolectric.buildService(MyFirebaseService.class).create().get().onMessageReceived(message.build());
    }

    private List<Notification> shown() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static void until(BooleanSupplier check) throws Exception {
        // Up to 400 steps of 25 ms, advancing both the looper's clock and real time, then a
        // failing assertion if the check still does not hold.
        for (int i = 0; i < 400 && !check.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue("not reached", check.getAsBoolean());
    }

    @Test
    public void aPushShowsANotificationWhoseTapOpensTheSplashWithTheAction() throws Exception {
        receive("wallet", null);
        // Checked right after receive with no idling, so posting happens within onMessageReceived.
        assertEquals(1, shown().size());
        Notification notification = shown().get(0);
        assertEquals("Hello wallet", notification.extras.getString(Notification.EXTRA_TITLE));
        // Firing the content intent makes the shadow application record the activity it would
        // start.
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("wallet", opened.getAction());
        assertEquals("w1", opened.getStringExtra("BUNDLE_KEY_ID"));
    }

    @Test
    public void aPushWithConsentsWaitsForTheWorkerAndShowsOnlyWhenTheUserAccepted() throws Exception {
        receive("news", "[\"marketing\"]");       // accepted by the user
        receive("quests", "[\"ccaProfiling\"]");  // declined by the user
        // The lookup is by the worker's class name as the tag; one work per consents push, so two
        // here.
        List<WorkInfo> works = WorkManager.getInstance(app).getWorkInfosByTag(FetchConsentsWork.class.getName()).get();
        assertEquals(2, works.size());
        assertEquals(0, shown().size());
        for (WorkInfo work : works) {
            assertEquals(WorkInfo.State.ENQUEUED, work.getState());
            // Meeting the constraints runs the enqueued work under the test driver.
            WorkManagerTestInitHelper.getTestDriver(app).setAllConstraintsMet(work.getId()); // runs it: fetches the consents
        }
        // Only the push whose consent the user accepted is posted; the other stays hidden.
        assertEquals(1, shown().size());
        assertEquals("Hello news", shown().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    /** The app going to the background schedules the reminder; it runs after the configured delay. */
    private WorkInfo scheduleReminder() throws Exception {
        // Calls the app's lifecycle observer directly as the process going to the background
        // would.
        CokeApplication.appLifecycleObserver.onStop(ProcessLifecycleOwner.get());
        // A one-element array, because the lambda cannot assign a local variable.
        WorkInfo[] work = new WorkInfo[1];
        until(() -> {
            try {
                List<WorkInfo> works = WorkManager.getInstance(app).getWorkInfosForUniqueWork("Local Notification").get();
                work[0] = works.isEmpty() ? null : works.get(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // Waits until the unique work exists and is ENQUEUED, so its id is there to release.
            return work[0] != null && work[0].getState() == WorkInfo.State.ENQUEUED;
        });
        return work[0];
    }

    private void runReminder(WorkInfo work) {
        AppSyncManager.getInstance().resetFetchTime(); // the delay has passed: the worker asks the server again
        // Marking the initial delay as met runs the reminder without waiting out the configured
        // delay.
        WorkManagerTestInitHelper.getTestDriver(app).setInitialDelayMet(work.getId());
    }

    @Test
    public void theNewGemsReminderNotifiesOnlyAfterTheWalletGrew() throws Exception {
        // Awarded before the wallet is kept, so these 40 gems count as already seen by the
        // reminder.
        server.award(EMAIL, "gems", 40);
        AppSyncManager.getInstance().resetFetchTime(); // a while after the log-in
        CokeApplication.appLifecycleObserver.onStop(ProcessLifecycleOwner.get()); // the wallet is fetched and kept
        // 440 is the wallet as fetched after the award, now kept as the count the reminder
        // compares against.
        until(() -> SharedPrefs.getInstance().getScheduledNotifGems() == 440);
        runReminder(scheduleReminder());
        // Real time for the worker's fetch to return, then the looper is drained so any
        // notification would be posted.
        Thread.sleep(1500); // the worker's fetch answers: nothing new
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shown().size());

        // The reminder is scheduled again for the second round, before the new award.
        WorkInfo work = scheduleReminder();
        // These 5 gems arrive after the count was kept, so only they are new.
        server.award(EMAIL, "gems", 5);
        runReminder(work);
        until(() -> shown().size() == 1);
        // The text gives the 5 gems awarded after the count was kept, not the whole balance.
        assertEquals("5 new gems", shown().get(0).extras.getString(Notification.EXTRA_TEXT));
    }
}

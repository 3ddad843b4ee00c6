/*
 * Launches the video actions through ActionHandler on a signed-in main screen and follows the
 * dialog tagged VIDEO_TAG until it closes or its end dialog appears. endDialog() advances the main
 * looper's clock in 50 ms steps until the one-button end dialog has a Dialog, and withText()
 * searches its view tree for a label. The tests cover play_video ending in the end dialog whose
 * button closes the video, a plain video URL closing on its own, and unlock_video crediting its
 * award once. The server, the login and the activity are set up per test and torn down in reverse.
 */
package com.galrevik.stories.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import app.video.dialog.VideoDialogFragment;
import com.galrevik.stories.SignInTest;
import com.galrevik.stories.main.ActionHandler;
import com.galrevik.stories.main.MainActivity;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.server.StandInServer;

/**
 * The video dialog of the video actions, against the stand-in (video v3: half a second of media). No frame is
 * rendered under Robolectric; the player's states (ready, ended) drive the dialog, on the clock the test advances.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDialogTest {
    /**
     * The account signed in for each test; its gem balance is read on the server before and after.
     */
    private static final String EMAIL = "anna@example.test";
    private StandInServer server;
    private org.robolectric.android.controller.ActivityController<MainActivity> screen;
    private MainActivity activity;

    private com.galrevik.stories.login.LogInActivity login;

    @Before
    public void signIn() throws Exception {
        // see NewsTest: no host default handler under Robolectric
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.err.println("uncaught in " + t.getName() + ": " + e));
        server = StandInServer.start(8089);
        login = SignInTest.logIn(server, EMAIL);
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        activity = screen.get();
        // Drains the main looper so the screen's startup work is done before a test launches an
        // action.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        app.api.model.SessionHelpers.session.logout(login); // the app's sign-in outlives a test otherwise
        server.stop();
        // Runs pause, stop and destroy in lifecycle order; the null check covers a set-up that
        // failed before the screen was built.
        if (screen != null) screen.pause().stop().destroy(); // its observers of the app's shared state go with it
    }

    /** Plays on (50 ms steps of the clock) until the end dialog shows; returns it. */
    private DialogFragment endDialog() throws InterruptedException {
        // 400 steps of 50 ms give the half-second video up to 20 seconds of clock. The short real
        // sleep lets work on other threads move on between steps.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Fragment end = activity.getSupportFragmentManager().findFragmentByTag("END_VIDEO_ACTION_ONE_BUTTON");
            // The fragment can be found by its tag before its Dialog exists, so only a built
            // Dialog counts. This lets callers use requireDialog safely; null means the limit was
            // reached.
            if (end != null && ((DialogFragment) end).getDialog() != null) return (DialogFragment) end;
            Thread.sleep(10);
        }
        return null;
    }

    private static TextView withText(View view, String text) {
        // The view itself is checked before its children, and children in index order, so the
        // first exact match depth-first wins; contentEquals compares the text as characters
        // whatever its CharSequence type.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void playedVideoEndsInTheEndDialogWithItsNextAction() throws Exception {
        // play_video with id v3 and no URL; the main looper is idled so the dialog's transaction
        // is committed before the tag lookup.
        ActionHandler.launchAction(activity, "play_video", null, "v3");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("VIDEO_TAG") instanceof VideoDialogFragment);
        DialogFragment end = endDialog();
        assertNotNull("no end dialog", end);
        assertNotNull(withText(end.requireDialog().getWindow().getDecorView(), "Well watched"));
        // the video's button offers its action (quests) as the next one; a tap closes the video
        withText(end.requireDialog().getWindow().getDecorView(), "Quests").performClick();
        // Up to 100 drain rounds for the close to be committed; the assertion after the loop
        // reports if it never was.
        for (int i = 0; i < 100 && activity.getSupportFragmentManager().findFragmentByTag("VIDEO_TAG") != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("VIDEO_TAG"));
    }

    @Test
    public void plainVideoPlaysItsUrlAndClosesAtItsEnd() throws Exception {
        // A plain video takes a URL and no id, here a media file served by the local test server.
        ActionHandler.launchAction(activity, "video", "http://127.0.0.1:8089/media/v3.wav", null);
        activity.getSupportFragmentManager().executePendingTransactions(); // it plays at once: no request first
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("VIDEO_TAG") instanceof VideoDialogFragment);
        // No end dialog is awaited: the loop only waits, with the same 20-second clock limit, for
        // the video dialog to remove itself.
        for (int i = 0; i < 400 && activity.getSupportFragmentManager().findFragmentByTag("VIDEO_TAG") != null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("VIDEO_TAG"));
    }

    @Test
    public void unlockedVideoCreditsItsAwardOnce() throws Exception {
        // The balance before the unlock, so the assertion below can require a gain of exactly 2.
        long gems = server.user(EMAIL).getAsJsonObject("wallet").get("gems").getAsLong();
        ActionHandler.launchAction(activity, "unlock_video", null, "v3");
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment end = endDialog();
        assertNotNull("no end dialog", end);
        assertNotNull(withText(end.requireDialog().getWindow().getDecorView(), "Well watched"));
        // No request error dialog is present, so crediting went through without a failed call.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("ERROR_IN_REQUEST"));
        // Exactly 2 more gems than before: crediting the award twice would show 4.
        assertEquals(gems + 2, server.user(EMAIL).getAsJsonObject("wallet").get("gems").getAsLong());
    }
}

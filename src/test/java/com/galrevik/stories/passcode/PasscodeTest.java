/*
 * Drives the passcode screens end to end against the local StandInServer, which a sign-in in setup
 * primes with a passcode setup token. Each test builds a PasscodeActivity for one flow type, waits
 * for its current navigation screen, taps digits on that screen's keypad, and then waits for the
 * dialog or message that the server's answer produces. The helpers all poll through
 * SignUpTest.until, because the server calls and fragment transactions finish asynchronously.
 * Server and session state carry over from one step of a test to the next, so the steps in each
 * test must run in the order written.
 */
package com.galrevik.stories.passcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.galrevik.stories.login.SignUpTest.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import app.appsync.AppSyncManager;
import com.galrevik.stories.SharedPrefs;
import java.time.Duration;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import app.api.model.SessionHelpers;
import app.res2.ViewIds;
import com.galrevik.stories.SignInTest;
import com.galrevik.stories.login.LogInActivity;
import com.galrevik.stories.login.SignUpTest;
import com.galrevik.stories.main.MainActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import res.StringIds;
import standin.server.StandInServer;

/** Passcode of a user who has none: entering it first is "not set" (404), then create, then enter wrong (403) and right (200). */
@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {
    private static final String EMAIL = "ben@example.test";
    private StandInServer server;
    private LogInActivity login;

    @Before
    public void start() throws Exception {
        // The server must be running before logIn, because the sign-in talks to it.
        server = StandInServer.start(8089);
        login = SignInTest.logIn(server, EMAIL); // the sign-in hands out the passcode setup token
    }

    @After
    public void stop() {
        // Logging out comes before the server stops, so the logout can still reach it.
        SessionHelpers.session.logout(login);
        server.stop();
    }

    static Fragment screen(PasscodeActivity activity) {
        // The primary navigation fragment of the NavHostFragment's child manager is the
        // destination currently shown; it is null until the first destination is committed.
        return ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.navHostFragment)).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Taps the digits on the screen's keypad. */
    static void type(PasscodeActivity activity, String digits) throws InterruptedException {
        View keyboard = screen(activity).requireView().findViewById(ViewIds.keyboard);
        // The digit keys appear only after the keypad is laid out, so the test first waits for the
        // "0" key.
        until("keypad laid out", () -> SignUpTest.withText(keyboard, "0") != null);
        // Each character is matched to the key whose text equals it. A character that has no key
        // would make withText return null, and the click would then fail.
        for (char digit : digits.toCharArray()) SignUpTest.withText(keyboard, String.valueOf(digit)).performClick();
    }

    PasscodeActivity open(PasscodeActivity.FlowType flow) throws InterruptedException {
        PasscodeActivity activity = Robolectric.buildActivity(PasscodeActivity.class,
                new Intent().putExtras(PasscodeActivity.Companion.createArguments(flow))).setup().get();
        // Requiring isResumed, not just non-null, makes sure the fragment's view exists before
        // type looks for its keypad.
        until("passcode screen", () -> screen(activity) != null && screen(activity).isResumed());
        return activity;
    }

    /** The passcode screen stays open while its message shows; its button closes both. */
    static void closeMessage(PasscodeActivity activity, int message) throws InterruptedException {
        String text = activity.getString(message);
        until("message " + text, () -> {
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            // The message is compared as text, so the wait matches only the dialog for this string
            // resource and ignores any older dialog that may still be the latest.
            return shown != null && shown.isShowing() && text.equals(String.valueOf(shadowOf(shown).getMessage()));
        });
        // While the message is showing, the activity must still be open; it may finish only after
        // the positive button is clicked.
        assertFalse(activity.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static DialogFragment dialog(PasscodeActivity activity, String tag) throws InterruptedException {
        until(tag + " dialog", () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void createThenEnterWrongAndRight() throws Exception {
        PasscodeActivity enter = open(PasscodeActivity.FlowType.ENTER_PASSCODE);
        type(enter, "1357");
        // The passcode has not been created yet, so entering 1357 gets the not-created answer, and
        // no wrong-code dialog appears.
        dialog(enter, "PASSCODE_NOT_YET_CREATED"); // 404

        PasscodeActivity create = open(PasscodeActivity.FlowType.CREATE_PASSCODE);
        assertTrue(screen(create) instanceof PasscodeCreateFragment);
        type(create, "1357");
        screen(create).requireView().findViewById(ViewIds.confirmButton).performClick();
        closeMessage(create, StringIds.passcodeCreateMessage);
        until("created, on to the main screen", create::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
        // The server record proves the code was saved exactly as typed.
        assertEquals("1357", server.user(EMAIL).get("passcode").getAsString());

        enter = open(PasscodeActivity.FlowType.ENTER_PASSCODE);
        type(enter, "1358");
        dialog(enter, "INVALID_PASSCODE"); // 403
        // After a wrong code the screen stays open and shows only the dialog.
        assertTrue(!enter.isFinishing());
        enter = open(PasscodeActivity.FlowType.ENTER_PASSCODE);
        type(enter, "1357");
        PasscodeActivity entered = enter;
        until("passcode accepted", entered::isFinishing); // 200
        // The right code ends the flow with RESULT_OK for the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(entered).getResultCode());
    }

    @Test
    public void updateWhileTheTokenLastsElseTheSessionExpiredScreenLogsOut() throws Exception {
        PasscodeActivity update = open(PasscodeActivity.FlowType.UPDATE_PASSCODE);
        // One second on the virtual clock lets the countdown tick once, so the minutes go from 10
        // to 9.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView timer = screen(update).requireView().findViewById(ViewIds.passcodeTimer);
        assertTrue(timer.getText().toString(), timer.getText().toString().matches(".*: 9 \\d+")); // the sign-in's token lasts 10 min
        // The real token is kept here so it can be put back after the stale-token attempt.
        String token = SharedPrefs.getInstance().getPasscodeSetupToken();
        SharedPrefs.getInstance().setPasscodeSetupToken("stale");
        type(update, "2468");
        screen(update).requireView().findViewById(ViewIds.confirmButton).performClick();
        // With the stale token the update is refused, and the screen shows the wrong-passcode
        // dialog.
        dialog(update, "INVALID_PASSCODE"); // 412

        SharedPrefs.getInstance().setPasscodeSetupToken(token);
        PasscodeActivity updated = update = open(PasscodeActivity.FlowType.UPDATE_PASSCODE);
        type(update, "2468");
        screen(update).requireView().findViewById(ViewIds.confirmButton).performClick();
        closeMessage(update, StringIds.passcodeUpdated);
        until("updated", updated::isFinishing);
        assertEquals("2468", server.user(EMAIL).get("passcode").getAsString());

        // Setting the expiry one second in the past makes the next update screen treat the token
        // as already expired.
        SharedPrefs.getInstance().setPasscodeSetupTokenExpiry(System.currentTimeMillis() - 1000);
        PasscodeActivity expired = open(PasscodeActivity.FlowType.UPDATE_PASSCODE);
        // An update screen opened with an expired token shows the session-expired screen instead
        // of the keypad.
        assertTrue(screen(expired) instanceof PasscodeSessionExpiredFragment);
        screen(expired).requireView().findViewById(ViewIds.logoutButton).performClick();
        assertTrue("logged out", !AppSyncManager.isUserLoggedIn());
    }
}

/*
 * Runs LogInActivity's sign-up and log-in screens end to end under Robolectric against a local
 * server on port 8089. Each screen is driven by clicking and typing into its views, and the test
 * waits with until, which advances the main looper's clock 100 ms per round. screen() reads the
 * primary navigation fragment of the login nav host. waitForScreen blocks until that fragment has
 * the expected type and is resumed, so each step acts on the right screen. Shared steps live in
 * toBirthDate, pickBirthDate, shownPicker and typeCode, and teardown logs out if a test ended
 * logged in.
 */
package com.galrevik.stories.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import app.api.model.SessionHelpers;
import app.appsync.AppSyncManager;
import com.galrevik.stories.club.ClubScreens;
import com.galrevik.stories.main.MainActivity;
import com.galrevik.stories.passcode.PasscodeActivity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.os.Parcel;
import com.galrevik.stories.SignInTest;
import org.robolectric.RuntimeEnvironment;
import android.view.View;
import android.webkit.WebView;
import com.galrevik.stories.web.BaseJavascriptBridge;
import org.robolectric.shadows.ShadowDialog;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import com.galrevik.stories.consents.LoginConsentsFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import androidx.recyclerview.widget.RecyclerView;
import app.res2.ViewIds;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import standin.server.StandInServer;

/** Sign-up of a new adult through LogInActivity's screens to the main screen, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    private StandInServer server;
    private ActivityController<LogInActivity> controller;
    private LogInActivity activity;

    @Before
    public void start() {
        server = StandInServer.start(8089);
        System.setProperty("robolectric.createActivityContexts", "true"); // the web view's insets ask its context for a display, as on a device
        // Firebase (the birth-date step applies the age consent to Crashlytics); its sessions' lifecycle
        // service is bound as on a device (Robolectric binds services to nothing)
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(RuntimeEnvironment.getApplication(),
                "com.google.firebase.sessions.SessionLifecycleService"), new Messenger(new Handler(Looper.getMainLooper())).getBinder());
        SignInTest.startFirebase();
        controller = Robolectric.buildActivity(LogInActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        // Cleared so the property set in start does not carry into other test classes run in the
        // same JVM.
        System.clearProperty("robolectric.createActivityContexts");
        // Only a test that reached the main screen is logged in; logout uses the current activity
        // field, which a test may have replaced.
        if (AppSyncManager.isUserLoggedIn()) SessionHelpers.session.logout(activity);
        server.stop();
    }

    /**
     * Unlike a plain idle, idleFor moves Robolectric's clock 100 ms per round, so delayed posts
     * such as timers fire. It runs up to 300 rounds, about 30 s of simulated time, plus 10 ms of
     * real sleep each round for network replies.
     */
    public static void until(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    Fragment screen() {
        // The nav host's child fragment manager keeps the current destination as its primary
        // navigation fragment.
        return activity.getSupportFragmentManager().findFragmentById(ViewIds.loginNavHost).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    void waitForScreen(Class<?> type) throws InterruptedException {
        // The current screen goes into the failure message, so a timeout shows where the flow
        // stopped.
        until("screen " + type.getSimpleName() + " (at " + screen() + ")", () -> type.isInstance(screen()) && screen().isResumed());
    }

    View view(int id) {
        // requireView throws if the screen has no view yet, which is why callers wait for the
        // screen first.
        return screen().requireView().findViewById(id);
    }

    /**
     * Depth-first search for the first TextView whose shown text equals text character by
     * character; returns null if none matches.
     */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void newAdultSignsUpFromWelcomeToTheMainScreen() throws Exception {
        String email = "new.adult@example.test";
        toBirthDate(email);
        pickBirthDate("05/17/1990");
        // With a 1990 birth date the user is an adult, so the next screen is the consents list
        // rather than UnderageFragment.
        view(ViewIds.nextButton).performClick();
        waitForScreen(LoginConsentsFragment.class);
        RecyclerView consents = (RecyclerView) view(ViewIds.consentsList);
        until("consents listed", () -> consents.getAdapter().getItemCount() > 0);
        // Scrolls to the last consent, because the next button is expected to enable only once the
        // end of the list is reached.
        consents.smoothScrollToPosition(consents.getAdapter().getItemCount() - 1);
        until("next enabled at the end of the list", () -> view(ViewIds.consentsNextButton).isEnabled());
        view(ViewIds.consentsNextButton).performClick();
        waitForScreen(DisplayNameFragment.class);
        ((TextView) view(ViewIds.displayNameInput).findViewById(ViewIds.validatedInputEditText)).setText("Nora");
        view(ViewIds.nextButton).performClick();
        waitForScreen(MagicLinkSendFragment.class);
        assertEquals(email, ((TextView) view(ViewIds.emailText)).getText().toString());
        // the terms link opens the configured page, whose bridge a page calls: logged out, an action only shows the error dialog
        view(ViewIds.termsLink).performClick();
        waitForScreen(WebViewFragment.class);
        WebView web = (WebView) view(ViewIds.webView);
        assertEquals("http://127.0.0.1/terms", shadowOf(web).getLastLoadedUrl());
        ((BaseJavascriptBridge) shadowOf(web).getJavascriptInterface("Android")).onAction("{\"action\":\"wallet\"}");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // Closing the web view returns to the send screen, where registration continues.
        view(ViewIds.closeButton).performClick();
        waitForScreen(MagicLinkSendFragment.class);
        view(ViewIds.registerButton).performClick();
        waitForScreen(MagicLinkFragment.class);
        // Once MagicLinkFragment shows, the user exists on the server with the country, date and
        // name entered above.
        JsonObject user = server.user(email);
        assertEquals("DE", user.get("country").getAsString());
        assertEquals("1990-05-17", user.get("date_of_birth").getAsString());
        assertEquals("Nora", user.get("displayName").getAsString());
        // resend: a new link, then the button waits 15 s
        String first = server.lastMagicCode(email);
        view(ViewIds.resendButton).performClick();
        // idle runs the click's immediate work without moving the clock, so the button must
        // already be disabled; the 15 s idleFor then runs out the wait.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("resend waits", view(ViewIds.resendButton).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue("resend enabled after 15 s", view(ViewIds.resendButton).isEnabled());
        // The resent code arrives over the network, so it is polled for rather than read at once.
        until("link sent again", () -> !first.equals(server.lastMagicCode(email)));
        // the code from the e-mail, typed into the magic-link screen's dialog: on to the main screen
        typeCode(server.lastMagicCode(email));
        Intent next = ClubScreens.until(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("logged in", AppSyncManager.isUserLoggedIn());
        // the main screen, logged in, has a new user without a passcode create one first
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).create().get();
        assertEquals(PasscodeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Types a code into the magic-link screen's code dialog and confirms it. */
    void typeCode(String code) throws InterruptedException {
        view(ViewIds.enterCodeButton).performClick();
        // The dialog fragment is found by tag ENTER_TEXT, and its Dialog exists only once the
        // fragment has run, so the test waits for both.
        until("code dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("ENTER_TEXT") instanceof DialogFragment
                && ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ENTER_TEXT")).getDialog() != null);
        android.app.Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ENTER_TEXT")).getDialog();
        ((TextView) dialog.findViewById(ViewIds.inputField)).setText(code);
        dialog.findViewById(ViewIds.inputConfirmButton).performClick();
    }

    /** Welcome → sign up with the e-mail → Germany → the birth-date screen. */
    void toBirthDate(String email) throws InterruptedException {
        waitForScreen(WelcomeFragment.class);
        view(ViewIds.signUpButton).performClick();
        waitForScreen(CreateAccountFragment.class);
        ((TextView) view(ViewIds.text_input_edit_text)).setText(email);
        view(ViewIds.nextButton).performClick();
        waitForScreen(CountryFragment.class);
        RecyclerView list = (RecyclerView) view(ViewIds.countryList);
        until("countries listed", () -> withText(list, "Germany") != null);
        ((View) withText(list, "Germany").getParent()).performClick();
        until("country chosen", () -> view(ViewIds.nextButton).isClickable());
        view(ViewIds.nextButton).performClick();
        waitForScreen(BirthDateFragment.class);
    }

    @Test
    public void openDatePickerKeepsItsLatestDateThroughTheSavedState() throws Exception {
        toBirthDate("new.adult@example.test");
        view(ViewIds.BIRTH_DATE_PICKER_BUTTON).performClick();
        shownPicker();
        // the system keeps a stopped screen's state as a parcel, and a new screen starts from it
        Bundle saved = new Bundle();
        // Pauses, saves state and destroys the activity as the system does to a stopped one, so
        // the open picker's state goes into the bundle.
        controller.pause().saveInstanceState(saved).stop().destroy();
        // Writing the bundle to a Parcel and reading it back forces real serialization, so state
        // that cannot be parcelled or restored fails here.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saved);
        parcel.setDataPosition(0);
        // Recreates the activity from the restored bundle, read with the test's class loader.
        controller = Robolectric.buildActivity(LogInActivity.class).setup(parcel.readBundle(getClass().getClassLoader()));
        activity = controller.get();
        // The restored activity must show the picker again without any click.
        DialogFragment picker = shownPicker();
        TextInputLayout input = picker.getDialog().findViewById(com.google.android.material.R.id.mtrl_picker_text_input_date);
        // A date in next year, which the picker must refuse by keeping confirm disabled.
        input.getEditText().setText("05/17/" + (java.time.Year.now().getValue() + 1)); // after today
        assertFalse(picker.getDialog().findViewById(com.google.android.material.R.id.confirm_button).isEnabled());
        input.getEditText().setText("05/17/1990");
        assertTrue(picker.getDialog().findViewById(com.google.android.material.R.id.confirm_button).isEnabled());
    }

    @Test
    public void minorIsStoppedAtUnderageAndStaysStoppedOnTheNextStart() throws Exception {
        toBirthDate("young@example.test");
        // The current year minus 8 gives an eight-year-old whatever day the test runs.
        pickBirthDate("05/17/" + (java.time.Year.now().getValue() - 8)); // below Germany's minimum age for the app (13)
        view(ViewIds.nextButton).performClick();
        waitForScreen(UnderageFragment.class);
        // server.user gives null for an e-mail with no record, so nothing was registered.
        assertNull("not registered", server.user("young@example.test"));
        // A fresh activity with no saved state, so the underage screen must come back from what
        // the app stored, not from this activity's state.
        activity = Robolectric.buildActivity(LogInActivity.class).setup().get(); // the next start
        waitForScreen(UnderageFragment.class);
    }

    @Test
    public void unknownEmailAtLogInShowsTheUserUnknownDialog() throws Exception {
        waitForScreen(WelcomeFragment.class);
        view(ViewIds.loginButton).performClick();
        waitForScreen(LogInFragment.class);
        ((TextView) view(ViewIds.text_input_edit_text)).setText("nobody@example.test");
        view(ViewIds.nextButton).performClick();
        // The dialog is looked up by tag on the activity's fragment manager, and the screen must
        // stay on LogInFragment.
        until("user-unknown dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("USER_UNKNOWN") != null);
        assertTrue(screen() instanceof LogInFragment);
    }

    @Test
    public void knownUserTypingAWrongCodeGetsVerificationFailed() throws Exception {
        waitForScreen(WelcomeFragment.class);
        view(ViewIds.loginButton).performClick();
        waitForScreen(LogInFragment.class);
        ((TextView) view(ViewIds.text_input_edit_text)).setText("anna@example.test");
        view(ViewIds.nextButton).performClick();
        waitForScreen(MagicLinkFragment.class);
        // Twenty rounds of idle plus 50 ms sleep give a duplicate request about a second to reach
        // the server before the count is read.
        for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); } // a second request would be answered by now
        assertEquals("one link a log-in", 1, server.magicCodesIssued("anna@example.test"));
        String code = server.lastMagicCode("anna@example.test");
        // Types whichever of the two fixed codes differs from the issued one, so the code is
        // always wrong.
        typeCode(code.equals("000000") ? "000001" : "000000");
        until("verification failed dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("VERIFICATION_FAILED") != null);
        // Checked after the failure dialog appears, so a wrong code must not have logged the user
        // in.
        assertFalse("not logged in", AppSyncManager.isUserLoggedIn());
    }

    /** Types a date into the birth-date picker (text input mode) and confirms it. */
    void pickBirthDate(String date) throws InterruptedException {
        view(ViewIds.BIRTH_DATE_PICKER_BUTTON).performClick();
        DialogFragment picker = shownPicker();
        TextInputLayout input = picker.getDialog().findViewById(com.google.android.material.R.id.mtrl_picker_text_input_date);
        input.getEditText().setText(date);
        // Confirm applies the typed date, after which the birth-date screen makes next clickable.
        picker.getDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();
        until("birth date taken", () -> view(ViewIds.nextButton).isClickable());
    }

    /** The birth-date picker, once its dialog shows its text input. */
    DialogFragment shownPicker() throws InterruptedException {
        // The picker fragment is found by the tag it is shown with; its dialog and text input
        // appear later, so they are waited for separately below.
        until("date picker", () -> activity.getSupportFragmentManager().findFragmentByTag("[Date Picker]") != null);
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("[Date Picker]");
        until("date picker shown", () -> picker.getDialog() != null && picker.getDialog().findViewById(com.google.android.material.R.id.mtrl_picker_text_input_date) != null);
        return picker;
    }
}

/*
 * Exercises the profile area of MainActivity against the local StandInServer: the More list,
 * profile home, edit name, personal info, my code, privacy settings, contact and delete-account
 * screens, purchase history and logout. Setup marks the device online, signs in, and starts
 * MainActivity. Screens behind the passcode gate are passed by answering the started
 * PasscodeActivity with RESULT_OK instead of typing a code. Results are checked both on screen and
 * in the server's stored user record. until, current and row are static so that HistoryTest can
 * share them.
 */
package com.galrevik.stories.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import actions.ActionType;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import app.api.model.SessionHelpers;
import app.appsync.AppSyncManager;
import app.res2.ViewIds;
import com.galrevik.stories.R;
import com.galrevik.stories.SharedPrefs;
import com.galrevik.stories.SignInTest;
import com.galrevik.stories.login.LogInActivity;
import com.galrevik.stories.main.MainActivity;
import com.galrevik.stories.passcode.PasscodeActivity;
import com.galrevik.stories.profile.personalInfo.PersonalInfoFragment;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import standin.server.StandInServer;

/** Profile home, the More list, edit name, personal info, privacy settings and logout of a stand-in user. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private static final String EMAIL = "anna@example.test";
    private StandInServer server;
    private LogInActivity login;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(8089);
        online();
        login = SignInTest.logIn(server, EMAIL);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        until(() -> main.findViewById(ActionType.MORE.id) != null);
    }

    @After
    public void tearDown() {
        try {
            // The activity is torn down before logout and before the server stops. The try/finally
            // lets the server stop even if one of those steps throws, so port 8089 is free for the
            // next test.
            if (controller != null) controller.pause().stop().destroy();
            if (login != null) SessionHelpers.session.logout(login);
        } finally {
            server.stop();
        }
    }

    /** A device with internet: the active network reports the INTERNET capability. */
    static void online() {
        // Robolectric's ConnectivityManager shadow holds the capabilities per network. Setting
        // them for the active network is what the app sees when it asks whether it has internet.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
    }

    /**
     * Polls the condition up to 400 times. Each round advances the main looper by 50 ms and sleeps
     * 25 ms of real time, for at most 20 s of looper time and about 10 s of wall time. A final
     * idle runs anything still queued, and the assertion fails with "timed out" if the condition
     * is still false.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep gives work on background threads, such as network calls, time to post
            // its results to the main looper.
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(ViewIds.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static View row(RecyclerView list, int position) throws InterruptedException {
        // RecyclerView creates holders only for rows that are laid out, so the list scrolls to the
        // position first and then waits for that position's holder.
        list.scrollToPosition(position);
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens MORE on the bottom bar and taps the row with this title. */
    private void tapMoreRow(int title) throws Exception {
        // The row's title is compared to the resource string. Callers pass either a string id or
        // ActionType.PROFILE.text.
        main.findViewById(ActionType.MORE.id).performClick();
        until(() -> current(main) instanceof MoreFragment);
        RecyclerView list = current(main).requireView().findViewById(ViewIds.more_list);
        // The adapter is set and filled asynchronously, so the loop waits for at least one row
        // before reading the count.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (main.getString(title).contentEquals(((TextView) row.findViewById(ViewIds.settings_title)).getText())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + main.getString(title));
    }

    /** The passcode screen the gate starts answers OK, as after the right passcode. */
    private void passcodeEntered() throws Exception {
        ShadowActivity shadow = shadowOf(main);
        // peek leaves the recorded intent in place; get then removes it, so a second gate later in
        // the same test is not confused with this one.
        until(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(PasscodeActivity.class.getName(), started.intent.getComponent().getClassName());
        // The OK result is dispatched through the registry with the same request code, which
        // reaches the launcher's callback just as a returning PasscodeActivity would.
        main.getActivityResultRegistry().dispatchResult(started.requestCode, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void profileShowsTheUsersNameAndPrizes() throws Exception {
        tapMoreRow(ActionType.PROFILE.text);
        // an overflow action goes to MainActivity (singleTask) as an intent with the action
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("profile", next.getAction());
        controller.newIntent(next);
        until(() -> current(main) instanceof ProfileFragment);
        View profile = current(main).requireView();
        // The profile name is filled in after the user record loads, so the test waits for the
        // text itself rather than for the view.
        until(() -> "Anna".contentEquals(((TextView) profile.findViewById(ViewIds.profileName)).getText()));
        RecyclerView prizes = profile.findViewById(ViewIds.myPrizesList);
        // The user's record holds two prizes.
        until(() -> prizes.getAdapter().getItemCount() == 2);
    }

    /** Opens edit profile behind the passcode gate and types AnnaBerg7 over the name, ready to save; returns the screen. */
    private View nameTyped() throws Exception {
        Navigation.findNavController(main, ViewIds.nav_host_fragment).navigate(ViewIds.edit_profile_destination);
        passcodeEntered();
        View edit = current(main).requireView();
        TextView name = edit.findViewById(ViewIds.name_text);
        // The test waits for the current name to load before editing, so a late load cannot
        // overwrite the typed text.
        until(() -> "Anna".contentEquals(name.getText()));
        // Tapping the name shows the input field, and the test waits for that before typing.
        name.performClick();
        until(() -> edit.findViewById(ViewIds.name_input).getVisibility() == View.VISIBLE);
        ((EditText) edit.findViewById(ViewIds.name_input)).setText("AnnaBerg7");
        // The save button is checked only once it is enabled; the test waits for that after the
        // new name is typed.
        until(() -> main.findViewById(ViewIds.actionButton).isEnabled());
        return edit;
    }

    @Test
    public void editedDisplayNameIsSaved() throws Exception {
        nameTyped();
        main.findViewById(ViewIds.actionButton).performClick();
        // The result is checked in the server's user record, which shows that the save reached the
        // server.
        until(() -> "AnnaBerg7".equals(server.user(EMAIL).get("displayName").getAsString()));
    }

    @Test
    public void displayNameThatFailsToSaveCanBeSavedAgain() throws Exception {
        View edit = nameTyped();
        // With the server stopped, the save request fails.
        server.stop(); // the update fails
        main.findViewById(ViewIds.actionButton).performClick();
        // After the failed save the button is enabled again, and the input still shows, so the
        // same name can be saved once more.
        until(() -> main.findViewById(ViewIds.actionButton).isEnabled());
        assertEquals(View.VISIBLE, edit.findViewById(ViewIds.name_input).getVisibility());
    }

    @Test
    public void personalInfoSavesAnAddress() throws Exception {
        Navigation.findNavController(main, ViewIds.nav_host_fragment).navigate(ViewIds.edit_profile_destination);
        // Edit profile sits behind a passcode gate.
        passcodeEntered();
        current(main).requireView().findViewById(ViewIds.next_button).performClick();
        until(() -> current(main) instanceof PersonalInfoFragment);
        // Personal info sits behind its own passcode gate, so a second PasscodeActivity is
        // answered.
        passcodeEntered();
        RecyclerView fields = current(main).requireView().findViewById(ViewIds.personal_info_recycler_view);
        until(() -> fields.getAdapter().getItemCount() > 0);
        ((EditText) row(fields, 6).findViewById(ViewIds.inputEditText)).setText("Hamburg"); // ADDRESS_CITY
        current(main).requireView().findViewById(ViewIds.personal_info_save_button).performClick();
        until(() -> "Hamburg".equals(server.user(EMAIL).getAsJsonObject("address").get("city").getAsString()));
        // street1 was not typed. It still holds the value already on the server, which shows that
        // saving the city keeps the other address fields.
        assertEquals("Hauptstr. 1", server.user(EMAIL).getAsJsonObject("address").get("street1").getAsString());
    }

    @Test
    public void myCodeShowsTheUsersCodeAndOpensTheScanner() throws Exception {
        Navigation.findNavController(main, ViewIds.nav_host_fragment).navigate(R.id.my_code_fragment);
        until(() -> current(main) instanceof MyCodeFragment);
        View myCode = current(main).requireView();
        // A drawable being present shows that the user's code image was created.
        assertTrue(((android.widget.ImageView) myCode.findViewById(R.id.myCodeImage)).getDrawable() != null);
        myCode.findViewById(R.id.scanButton).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("scan", next.getAction());
        // The scan action comes back as an intent with action "scan". Delivering it to the same
        // activity is what starts the ScanActivity.
        controller.newIntent(next);
        until(() -> {
            Intent scan = shadowOf(main).peekNextStartedActivity();
            return scan != null && scan.getComponent().getClassName().equals(com.galrevik.stories.cameraX.scan.ScanActivity.class.getName());
        });
    }

    @Test
    public void logoutReturnsToTheLoginScreen() throws Exception {
        tapMoreRow(R.string.settings_logout);
        until(() -> main.getSupportFragmentManager().findFragmentByTag("LOGOUT_TAG") != null);
        // requireDialog gives the Dialog inside the tagged DialogFragment, where the confirm
        // buttons are.
        android.app.Dialog dialog = ((androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("LOGOUT_TAG")).requireDialog();
        // In this dialog the negative button confirms the logout.
        dialog.findViewById(ViewIds.dialogNegativeButton).performClick();
        until(() -> !AppSyncManager.isUserLoggedIn());
        assertEquals(LogInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Logging out clears the stored token, and MainActivity finishes in favour of
        // LogInActivity.
        assertNull(SharedPrefs.getInstance().getToken());
        assertTrue(main.isFinishing());
    }

    @Test
    public void changedConsentIsSaved() throws Exception {
        // A snapshot of the consents JSON is taken before any change; the final wait passes once
        // the stored value differs from it.
        String before = server.user(EMAIL).get("consents").toString();
        tapMoreRow(R.string.privacy_settings_title);
        until(() -> current(main) instanceof ProfileConsentsFragment);
        View screen = current(main).requireView();
        RecyclerView consents = screen.findViewById(ViewIds.consents_list);
        until(() -> consents.getAdapter().getItemCount() > 0);
        View last = row(consents, consents.getAdapter().getItemCount() - 1); // a consent's switch, or select-all
        // The last row holds either a single consent's switch or the select-all switch. Whichever
        // it has, the test taps it so that at least one consent changes.
        View toggle = last.findViewById(ViewIds.consentSwitch) != null ? last.findViewById(ViewIds.consentSwitch) : last.findViewById(ViewIds.consentSelectAllSwitch);
        toggle.performClick();
        ((androidx.appcompat.widget.Toolbar) screen.findViewById(ViewIds.toolbar)).getChildAt(1).performClick(); // back: saves
        until(() -> !before.equals(server.user(EMAIL).get("consents").toString()));
    }

    @Test
    public void contactUsOpensAContactAndCopiesDeviceInfoDeleteAccountLinksToSupport() throws Exception {
        tapMoreRow(R.string.contact_us);
        until(() -> current(main) instanceof ContactUsFragment);
        RecyclerView list = current(main).requireView().findViewById(ViewIds.contact_us_list);
        // The count is 3: two contact rows and the device-info row.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3); // DE's two contacts, the device row
        row(list, 0).performClick();
        // The first row opens a mailto link.
        assertEquals("mailto:hilfe@example.test", shadowOf(main).getNextStartedActivity().getDataString());
        row(list, 2).findViewById(ViewIds.copy_icon).performClick();
        String copied = main.getSystemService(android.content.ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
        // The copied device info must contain the device model and end with the country name.
        assertTrue(copied, copied.contains(android.os.Build.MODEL) && copied.endsWith(main.getString(R.string.country_de)));
        Navigation.findNavController(main, ViewIds.nav_host_fragment).navigate(R.id.delete_account_fragment);
        until(() -> current(main) instanceof DeleteAccountFragment);
        main.findViewById(ViewIds.delete_account_support_button).performClick();
        // The support button opens the delivered link string unchanged.
        assertEquals(main.getString(R.string.delete_account_support_link), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void profileNameOpensThePurchaseHistory() throws Exception {
        // An intent with action "profile" goes straight to ProfileFragment, without the More list.
        controller.newIntent(new Intent("profile"));
        until(() -> current(main) instanceof ProfileFragment);
        current(main).requireView().findViewById(ViewIds.profileName).performClick();
        until(() -> current(main) instanceof com.galrevik.stories.purchases.PurchaseHistoryFragment);
        RecyclerView purchases = current(main).requireView().findViewById(R.id.recycler_view);
        until(() -> purchases.getAdapter().getItemCount() == 2); // the user's two purchases, a page of up to 10
        // The first row's order id shows which purchase the list puts at the top.
        assertEquals("O-2002", ((TextView) row(purchases, 0).findViewById(R.id.purchase_order_id)).getText().toString());
    }
}

package com.galrevik.stories.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import actions.ActionType;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import app.api.model.SessionHelpers;
import app.config.ConfigurationManager;
import app.pincode.RedeemCodeDialog;
import app.res2.ViewIds;
import com.galrevik.stories.R;
import com.galrevik.stories.DeepLinkManager;
import com.galrevik.stories.SignInTest;
import com.galrevik.stories.login.LogInActivity;
import com.galrevik.stories.login.MaintenanceActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import com.galrevik.stories.dialog.DialogFactory;
import standin.server.StandInServer;

/** The logged-in main screen: bottom-bar taps, a deep link, and what server configurations switch on. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    private StandInServer server;
    private LogInActivity login;
    private ActivityController<MainActivity> main;

    @Before
    public void startServer() {
        server = StandInServer.start(8089);
    }

    @After
    public void logOut() {
        if (main != null) main.destroy(); // its observers of the app-wide view models go with it
        if (login != null) SessionHelpers.session.logout(login);
        server.stop();
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25)); // the clock runs, as between frames
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    /** anna (DE) logs in; the main screen opens with the given intent and builds its bar from the configuration. */
    private MainActivity mainScreen(Intent intent) throws Exception {
        login = SignInTest.logIn(server, "anna@example.test");
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = main.get();
        // This login's configuration, fetched by the main screen, sets the QR template that logout
        // clears; the configuration the app still holds from before may be applied first.
        java.lang.reflect.Field template = DeepLinkManager.class.getDeclaredField("currentTemplate");
        template.setAccessible(true);
        until(() -> {
            try { return template.get(DeepLinkManager.getInstance()) != null; } catch (IllegalAccessException e) { throw new AssertionError(e); }
        });
        shadowOf(Looper.getMainLooper()).idle(); // its posted value reaches the screen
        until(() -> bar(activity).getMenu().size() > 0);
        return activity;
    }

    private static BottomNavigationView bar(MainActivity activity) {
        return activity.findViewById(ViewIds.bottomNavigationView);
    }

    private static NavController nav(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void eachKindOfBottomItemOpensItsScreen() throws Exception {
        server.configure("DE", "navigation_menu", "[{action:'home',default:true},{action:'code'},{action:'wallet'},{action:'win'}]");
        MainActivity activity = mainScreen(new Intent());
        assertEquals(R.id.home_fragment, nav(activity).getCurrentDestination().getId());

        bar(activity).setSelectedItemId(ActionType.WIN.id);
        until(() -> nav(activity).getCurrentDestination().getId() == R.id.win_fragment);
        assertEquals(ActionType.WIN.id, bar(activity).getSelectedItemId());

        bar(activity).setSelectedItemId(ActionType.CODE.id); // the PIN dialog; the bar keeps WIN
        until(() -> activity.getSupportFragmentManager().findFragmentByTag("ENTER_PIN") instanceof RedeemCodeDialog);
        assertEquals(ActionType.WIN.id, bar(activity).getSelectedItemId());

        bar(activity).setSelectedItemId(ActionType.WALLET.id); // full screen: the bar hides
        until(() -> nav(activity).getCurrentDestination().getId() == R.id.walletFragment);
        assertEquals(View.GONE, bar(activity).getVisibility());
    }

    @Test
    public void deepLinkWithActionAndIdLandsOnItsScreen() throws Exception {
        MainActivity activity = mainScreen(new Intent()); // the link arrives once the QR template is set
        main.newIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://app.stories.example/open?action=quest_details&id=q1")));
        until(() -> nav(activity).getCurrentDestination().getId() == ActionType.QUEST_DETAILS.id
                && shown(activity).getArguments() != null);
        Fragment shown = shown(activity);
        assertEquals("q1", shown.requireArguments().getString("BUNDLE_KEY_ID"));
    }

    @Test
    public void maintenanceConfigurationStartsMaintenanceScreen() throws Exception {
        MainActivity activity = mainScreen(new Intent());
        server.configure("DE", "maintenance_mode", "true");
        ConfigurationManager.INSTANCE.fetchFromServer("DE"); // as on the next network or screen refresh
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MaintenanceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void versionBelowTheMinimumShowsTheUpdateDialog() throws Exception {
        MainActivity activity = mainScreen(new Intent());
        server.configure("DE", "android_min_version", "'99.0'");
        ConfigurationManager.INSTANCE.fetchFromServer("DE");
        until(() -> activity.getSupportFragmentManager().findFragmentByTag("HARD_KILL_DIALOG") != null);
    }

    @Test
    public void minimumIsComparedPartByPartWhateverItsLength() throws Exception {
        MainActivity activity = mainScreen(new Intent());
        server.configure("DE", "android_min_version", "'1'"); // fewer parts than the app's 1.0, which meets it
        ConfigurationManager.INSTANCE.fetchFromServer("DE");
        server.configure("DE", "android_min_version", "'1.0.1'"); // a part more than 1.0, above it
        ConfigurationManager.INSTANCE.fetchFromServer("DE");
        until(() -> activity.getSupportFragmentManager().findFragmentByTag("HARD_KILL_DIALOG") != null);
    }

    @Test
    public void deviceTimeWarningStaysWhenABottomItemIsTapped() throws Exception {
        MainActivity activity = mainScreen(new Intent());
        DialogFactory.INSTANCE.showTimeDriftWarningDialog(activity); // the TIME_DRIFT kill switch's dialog
        until(() -> activity.getSupportFragmentManager().findFragmentByTag("TIME_DRIFT_WARNING") != null);
        bar(activity).setSelectedItemId(ActionType.WIN.id); // dismisses the dialogs that are not kill switches
        until(() -> nav(activity).getCurrentDestination().getId() == R.id.win_fragment);
        shadowOf(Looper.getMainLooper()).idle(); // a dismissal is committed by now
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("TIME_DRIFT_WARNING") != null);
    }
}

package com.galrevik.stories.win;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.api.model.SessionHelpers;
import app.res2.ViewIds;
import com.galrevik.stories.SignInTest;
import com.galrevik.stories.login.LogInActivity;
import com.galrevik.stories.main.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.galrevik.stories.win.game.PrizeWinCelebrationFragment;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import standin.server.StandInServer;

/** The Win tab: shop categories, redeeming a prize. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    static final String EMAIL = "anna@example.test";
    private StandInServer server;
    private LogInActivity login;
    static ActivityController<MainActivity> main;

    @Before
    public void signIn() throws Exception {
        server = StandInServer.start(8089);
        // Firebase Sessions' service client races under load here (NPE on a background thread) and
        // Crashlytics, finding no default handler to pass it on to, would end the test JVM
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace(System.out));
        login = SignInTest.logIn(server, EMAIL);

    }

    @After
    public void logOut() {
        if (main != null) main.pause().stop().destroy(); // the app's singletons keep their observers otherwise
        main = null;
        SessionHelpers.session.logout(login);
        server.stop();
    }

    /** Opens the main screen with an action intent, as ActionHandler.launchAction sends it. */
    static MainActivity open(String action, String id) {
        Intent intent = new Intent(action).setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (id != null) intent.putExtra("BUNDLE_KEY_ACTION", action).putExtra("BUNDLE_KEY_ID", id);
        main = Robolectric.buildActivity(MainActivity.class, intent);
        return main.setup().get();
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    static Fragment current(FragmentActivity activity) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(ViewIds.navHostFragment);
        return host == null ? null : host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void shopListsTheServersCategories() throws Exception {
        MainActivity activity = open("win", null);
        until(() -> current(activity) != null && current(activity).getView() != null
                && current(activity).getView().<TabLayout>findViewById(ViewIds.tabLayout).getTabCount() == 3);
        TabLayout tabs = current(activity).getView().findViewById(ViewIds.tabLayout);
        assertEquals("VOUCHERS", tabs.getTabAt(1).getText().toString());
        assertEquals("TECH", tabs.getTabAt(2).getText().toString());
    }

    @Test
    public void redeemingWithEnoughCurrencySpendsItAndShowsSuccess() throws Exception {
        MainActivity activity = open("redeem_prize", "p1");
        until(() -> current(activity) instanceof PrizeWinCelebrationFragment);
        assertEquals(350L, (long) server.wallet(EMAIL).get("gems"));
    }

    @Test
    public void redeemingWithoutEnoughCurrencyShowsInsufficientFunds() throws Exception {
        MainActivity activity = open("redeem_prize", "p4");
        until(() -> activity.getSupportFragmentManager().findFragmentByTag("INSUFFICIENT_FUNDS_PRIZE_OR_INSTANT_WIN") != null);
        assertEquals(400L, (long) server.wallet(EMAIL).get("gems"));
    }
}

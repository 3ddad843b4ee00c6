/*
 * Tests the game centre, game details, the web game's JavaScript bridge and the Unity messenger
 * service for a logged-in user. Before each test the server starts on port 8089, the user logs in,
 * and MainActivity is built, then polled until its bottom navigation has menu items. After each
 * test the activity is destroyed, the property cleared, the user logged out and the server
 * stopped. Bridge tests call the page's Android interface by reflection and read the callback URL
 * the app loads back. Unity tests bind the service and wait for its reply message.
 */
package com.galrevik.stories.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import app.api.model.SessionHelpers;
import app.res2.ViewIds;
import com.galrevik.stories.R;
import com.galrevik.stories.SignInTest;
import com.galrevik.stories.club.ClubScreens;
import com.galrevik.stories.login.LogInActivity;
import actions.ActionData;
import com.galrevik.stories.main.ActionHandler;
import com.galrevik.stories.main.MainActivity;
import com.galrevik.stories.unity.UnityListenerService;
import com.galrevik.stories.win.game.WebGameFragment;
import com.google.android.material.tabs.TabLayout;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.android.controller.ActivityController;
import standin.server.StandInServer;

/** Game centre, game details, the web game's bridge and the Unity service as a logged-in user reaches them, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameCenterTest.LoadedUrls.class)
public class GameCenterTest {
    private StandInServer server;
    private LogInActivity login;
    private ActivityController<MainActivity> main;

    @Before
    public void openMainScreen() throws Exception {
        server = StandInServer.start(8089);
        // Static and shared across tests, so it is reset to null before each test; the shadow then
        // records that test's first load.
        LoadedUrls.first = null;
        login = SignInTest.logIn(server, "anna@example.test");
        // Set after log-in and before MainActivity is built, so only activities built from here on
        // get activity contexts.
        System.setProperty("robolectric.createActivityContexts", "true"); // as on a device: the web game reads the activity's display
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // This until is the class's boolean form; a non-empty menu marks the main screen as set
        // up.
        until(() -> main.get().<com.google.android.material.bottomnavigation.BottomNavigationView>findViewById(ViewIds.bottomNavigationView).getMenu().size() > 0);
    }

    @After
    public void close() {
        // The activity is destroyed before logging out and stopping the server, so it does not
        // outlive the test.
        main.pause().stop().destroy();
        System.clearProperty("robolectric.createActivityContexts");
        SessionHelpers.session.logout(login);
        server.stop();
    }

    /**
     * Adapts a boolean to ClubScreens.until, which stops on any non-null value: true ends polling,
     * false maps to null and keeps polling.
     */
    static void until(BooleanSupplier condition) throws Exception {
        ClubScreens.until(() -> condition.getAsBoolean() ? true : null);  // frames run on the looper's clock
    }

    private NavController nav() {
        return Navigation.findNavController(main.get(), ViewIds.navHostFragment);
    }

    /**
     * Can be null while navigation is pending; callers test instanceof first, which is false for
     * null.
     */
    private Fragment current() {
        return main.get().getSupportFragmentManager().findFragmentById(ViewIds.navHostFragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void gameCentreListsTheCategoriesAndACardOpensItsDetails() throws Exception {
        nav().navigate(R.id.game_center_fragment);
        // Waits for two tabs so that both category labels are in place before their texts are
        // asserted.
        until(() -> current() instanceof GameCenterFragment && current().getView() != null
                && current().requireView().<TabLayout>findViewById(ViewIds.tabLayout).getTabCount() == 2);
        TabLayout tabs = current().requireView().findViewById(ViewIds.tabLayout);
        assertEquals("ARCADE", tabs.getTabAt(0).getText().toString());
        assertEquals("SURVEYS", tabs.getTabAt(1).getText().toString());
        until(() -> current().requireView().findViewById(ViewIds.detailsButton) != null);
        current().requireView().findViewById(ViewIds.detailsButton).performClick();  // the first card: Bubble pop
        until(() -> current() instanceof GameDetailsFragment && current().getView() != null
                && "Bubble pop".contentEquals(((TextView) current().requireView().findViewById(R.id.gameDetailsTitle)).getText()));
    }

    @Test
    public void gameDetailsShowTheGameAndPlayOpensTheWebGame() throws Exception {
        Bundle args = new Bundle();
        args.putString("BUNDLE_KEY_ID", "g1");
        nav().navigate(R.id.gameDetailsFragment, args);
        // Runs the navigation's posted work, so current() refers to the details fragment when
        // requireView is called.
        shadowOf(Looper.getMainLooper()).idle();
        View details = current().requireView();
        until(() -> "Bubble pop".contentEquals(((TextView) details.findViewById(R.id.gameDetailsTitle)).getText()));
        details.findViewById(R.id.gameDetailsPlayButton).performClick();
        Intent play = shadowOf(main.get()).getNextStartedActivity();
        // The play click only records an intent; delivering it with newIntent to the same
        // MainActivity switches it to WebGameFragment.
        main.newIntent(play);
        until(() -> current() instanceof WebGameFragment);
        until(() -> LoadedUrls.first != null);
        // The first loaded URL must be the game's index page with a locale query; the next check
        // adds the DE region and the platform and locale extras.
        assertTrue(LoadedUrls.first, LoadedUrls.first.startsWith("http://127.0.0.1/games/g1/index.html?locale="));
        assertTrue(LoadedUrls.first.contains("&region=DE&xtnd-platform=cca&xtnd-locale="));
    }

    /** Opens the stand-in's bridge page as a GAME action opens a web game, and returns its window.Android. */
    private Object openBridgePage() throws Exception {
        // A game ActionData with a URL on port 8089 and id w1; its recorded intent is delivered
        // the same way as the play button's.
        ActionHandler.launchFromModel(main.get(), new ActionData("game", "http://127.0.0.1:8089/games/w1/index.html", "w1"));
        main.newIntent(shadowOf(main.get()).getNextStartedActivity());
        until(() -> current() instanceof WebGameFragment && current().getView() != null);
        // The object registered under the name Android, which the page's script reaches as
        // window.Android.
        return shadowOf(webView()).getJavascriptInterface("Android");
    }

    private WebView webView() {
        return current().requireView().findViewById(ViewIds.web_view);
    }

    /** Calls the bridge as the page's script does, and waits for the app's answer to the page's window.callback. */
    private String call(Object bridge, String callback, String method, Object... args) throws Exception {
        // Every public method with the given name is invoked with the same arguments, which must
        // fit its parameters or invoke throws.
        for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);  // the bridge class is private, as the page needs only its methods
                m.invoke(bridge, args);
            }
        }
        // The app answers by loading a javascript: URL that calls window.<callback>(; the text
        // after this prefix (the callback's argument list) is returned.
        String answer = "javascript: window." + callback + "(";
        // The answer arrives asynchronously, so the last loaded URL is polled until it starts with
        // the callback prefix.
        until(() -> shadowOf(webView()).getLastLoadedUrl().startsWith(answer));
        return shadowOf(webView()).getLastLoadedUrl().substring(answer.length());
    }

    @Test
    public void bridgeSavesAndLoadsGameDataAndAwardsGemsWithLimits() throws Exception {
        Object bridge = openBridgePage();
        // The call's answer serves only as the failure message; the real check is that the server
        // stored gameData under w1.
        assertTrue(call(bridge, "dataSaved", "saveData", "{\"level\":3}"), server.user("anna@example.test").getAsJsonObject("gameData").has("w1"));
        assertTrue(call(bridge, "dataLoaded", "loadData").contains("\"level\":3"));
        String awarded = call(bridge, "gemsAwardedWithLimits", "awardGemsWithLimits", 5, false);
        // The 400 starting gems plus the 5 awarded must give 405 on the server.
        assertEquals(awarded, 400L + 5, (long) server.wallet("anna@example.test").get("gems"));
    }

    @Test
    public void bridgeAnswersAFailedCallWithItsErrorCode() throws Exception {
        String answer = call(openBridgePage(), "buyItemResponse", "buyItem", "crown");  // 1000 gems, anna has 400
        assertTrue(answer, answer.startsWith("{\"error\":\"not_enough_currencies\""));
        // The balance stays at 400, so the failed purchase charged nothing.
        assertEquals(400L, (long) server.wallet("anna@example.test").get("gems"));
    }

    @Test
    public void unityServiceAnswersAnAwardWithLimits() throws Exception {
        Message reply = askUnityService(3);  // award gems with limits
        assertEquals(4, reply.what);
        // The reply's data must report totalGems 405: the 400 starting gems plus the 5 in the
        // request.
        assertTrue(((Bundle) reply.obj).getString("data"), ((Bundle) reply.obj).getString("data").contains("\"totalGems\":405"));
        assertEquals(400L + 5, (long) server.wallet("anna@example.test").get("gems"));
    }

    @Test
    public void unityServiceAnswersAGemAward() throws Exception {
        Message reply = askUnityService(1);  // award gems
        assertEquals(2, reply.what);
        assertTrue(((Bundle) reply.obj).getString("data"), ((Bundle) reply.obj).getString("data").contains("\"amount\":5"));
        assertEquals(400L + 5, (long) server.wallet("anna@example.test").get("gems"));
    }

    /** Sends the Unity service a message as the Unity host binds and sends it (5 gems for game g1), and returns its reply. */
    private static Message askUnityService(int what) throws Exception {
        // setupService creates the service, and the binder from onBind is wrapped in a Messenger,
        // so send reaches the service's handler.
        Messenger service = new Messenger(Robolectric.setupService(UnityListenerService.class).onBind(new Intent()));
        Message[] reply = new Message[1];
        Message award = Message.obtain(null, what);
        // The request carries an amount of 5, the type "game" and the id g1, matching the gem
        // checks below.
        award.setData(UnityListenerService.createBundle(5, "game", "g1"));
        // The reply is copied with Message.obtain(m) because the looper may recycle the delivered
        // message once the callback returns.
        award.replyTo = new Messenger(new Handler(Looper.getMainLooper(), m -> { reply[0] = Message.obtain(m); return true; }));
        service.send(award);
        // until advances the main looper, which is also the looper that delivers the reply to the
        // handler above.
        until(() -> reply[0] != null);
        return reply[0];
    }

    /** Keeps the first URL a web view loads (the game's resume call replaces the last one at once). */
    @Implements(WebView.class)
    public static class LoadedUrls extends ShadowWebView {
        /**
         * Static, so it is shared by every WebView in the test until openMainScreen resets it.
         */
        static String first;
        @Implementation @Override protected void loadUrl(String url) {
            // Only the first URL since the reset is kept; super.loadUrl still records every load,
            // so the bridge tests' getLastLoadedUrl keeps working.
            if (first == null) first = url;
            super.loadUrl(url);
        }
    }
}

/*
 * Walks a logged-out user through the log-in activity's explore path: choose a country, open and
 * close the privacy page, then continue. It checks that the intent starting ExploreActivity
 * carries the country code. That same intent builds ExploreActivity, whose list must show its
 * game, news and prize sections. A prize card opens its details, and the details' action leads to
 * the create-account screen. That screen's button must start LogInActivity at the create-account
 * fragment. screen() is the shared wait: each step acts on the resumed fragment the previous click
 * navigated to.
 */
package com.galrevik.stories.explore;

import static com.galrevik.stories.club.ClubScreens.until;
import static com.galrevik.stories.login.SignUpTest.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.res2.ViewIds;
import com.galrevik.stories.R;
import com.galrevik.stories.login.CountryFragment;
import com.galrevik.stories.login.LogInActivity;
import com.galrevik.stories.login.WebViewFragment;
import com.galrevik.stories.win.details.PrizeDetailsFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.server.StandInServer;

/** Explore for logged-out users: Welcome's country choice, the privacy screen, the market preview, a prize card and the registration gate. */
@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    private StandInServer server;

    @Before
    public void start() {
        server = StandInServer.start(8089);
        // Set before any activity is built, and cleared in stop so later test classes do not
        // inherit it.
        System.setProperty("robolectric.createActivityContexts", "true"); // the web view's insets ask its context for a display, as on a device
    }

    @After
    public void stop() {
        System.clearProperty("robolectric.createActivityContexts");
        server.stop();
    }

    /** The resumed screen of an activity's nav host, once it is of the type asked for. */
    static <T extends Fragment> T screen(FragmentActivity activity, Class<T> type) throws Exception {
        // Goes through until, so a screen that never becomes the resumed primary fragment fails
        // with "not reached" once polling runs out.
        return type.cast(until(() -> {
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
            return type.isInstance(shown) && shown.isResumed() ? shown : null;
        }));
    }

    @Test
    public void exploreListShowsThePreviewAndAPrizeCardLeadsToTheGate() throws Exception {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        until(() -> login.<View>findViewById(ViewIds.countryButton)).performClick();
        RecyclerView countries = screen(login, CountryFragment.class).requireView().findViewById(ViewIds.countryList);
        ((View) until(() -> withText(countries, "Germany")).getParent()).performClick();
        // Polled because clicking Next before it becomes clickable would not advance.
        until(() -> login.findViewById(ViewIds.nextButton).isClickable() ? true : null);
        login.findViewById(ViewIds.nextButton).performClick();
        screen(login, ExplorePrivacyFragment.class).requireView().findViewById(ViewIds.privacyPolicyButton).performClick();
        WebView privacy = screen(login, WebViewFragment.class).requireView().findViewById(ViewIds.webView);
        assertEquals("http://127.0.0.1/privacy", shadowOf(privacy).getLastLoadedUrl()); // the country's configured page
        screen(login, WebViewFragment.class).requireView().findViewById(ViewIds.closeButton).performClick();
        screen(login, ExplorePrivacyFragment.class).requireView().findViewById(ViewIds.continueButton).performClick();
        // Robolectric records started activities instead of launching them, so the intent is taken
        // from the log-in activity's shadow and checked directly.
        Intent explore = shadowOf(login).getNextStartedActivity();
        assertEquals("DE", explore.getStringExtra(ExploreActivity.COUNTRY_CODE));

        // The recorded intent is passed on unchanged, so the country code asserted above is what
        // ExploreActivity receives.
        ExploreActivity activity = Robolectric.buildActivity(ExploreActivity.class, explore).setup().get();
        View list = screen(activity, ExploreListFragment.class).requireView();
        RecyclerView sections = list.findViewById(ViewIds.recyclerView);
        until(() -> withText(list, "Bubble pop")); // games
        // Sections are reached by adapter position so their rows get bound; after each scroll the
        // test waits for that section's text before moving on.
        sections.scrollToPosition(2);
        until(() -> withText(list, "Game night")); // news for Germany
        sections.scrollToPosition(1);
        ((View) until(() -> withText(list, "Headphones")).getParent()).performClick(); // a prize card
        View details = screen(activity, PrizeDetailsFragment.class).requireView();
        until(() -> withText(details, "Wireless headphones"));
        details.findViewById(R.id.action_button).performClick();
        screen(activity, ExploreCreateAccountFragment.class).requireView().findViewById(ViewIds.createAccountButton).performClick();
        // The create-account button likewise records an intent; it must name LogInActivity, with
        // first_fragment set to fragment_create_account.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LogInActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("fragment_create_account", next.getStringExtra("first_fragment"));
    }
}

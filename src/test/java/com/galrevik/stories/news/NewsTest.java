/*
 * Signs a user in against the local test server, opens the main screen and moves it to the news
 * tab before each test, then logs out and stops the server after it. current() reads the fragment
 * the NavController shows. pages() waits until the news carousel has built a view for every
 * adapter item and returns those page fragments. The tests check the order of the headlines,
 * opening an article and its quest and button effects, a later page replacing the loading item,
 * and the empty layout after a failed first fetch. Each until call here gets back the non-null
 * value its supplier yields, so suppliers answer null for "not yet".
 */
package com.galrevik.stories.news;

import static com.galrevik.stories.club.ClubScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.viewpager2.widget.ViewPager2;
import app.api.model.SessionHelpers;
import app.res2.ViewIds;
import com.galrevik.stories.R;
import com.galrevik.stories.SignInTest;
import com.galrevik.stories.login.LogInActivity;
import com.galrevik.stories.main.MainActivity;
import com.galrevik.stories.model.NewsArticle;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import standin.server.StandInServer;

/** The news tab and an article, as a signed-in user reaches them, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * The account every test signs in with, and whose record on the server the quest assertions
     * read.
     */
    private static final String EMAIL = "anna@example.test";
    private StandInServer server;
    private LogInActivity login;
    private ActivityController<MainActivity> screen;
    private MainActivity activity;
    private NavController nav;

    @Before
    public void openNews() throws Exception {
        server = StandInServer.start(8089);
        login = SignInTest.logIn(server, EMAIL);
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        activity = screen.get();
        nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
        // Navigation needs the graph to be set up, so the test waits for a current destination
        // before it navigates.
        until(() -> nav.getCurrentDestination());
        nav.navigate(R.id.news_fragment); // the bar's NEWS item
    }

    @After
    public void stop() {
        // Logs out through the app, not just the test, because the sign-in state would otherwise
        // carry into the next test.
        SessionHelpers.session.logout(login); // the app's logout: the next test signs in afresh
        server.stop();
    }


    private Fragment current() {
        // The nav host's child manager holds the destination fragments, and its primary navigation
        // fragment is the one on screen.
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private List<Fragment> pages() throws Exception {
        // The list fragment must have a view before its carousel can be looked up, so both
        // conditions are polled together.
        Fragment list = until(() -> current() instanceof NewsPagingFragment && current().getView() != null ? current() : null);
        ViewPager2 carousel = list.requireView().findViewById(ViewIds.news_carousel);
        // The page fragments live in the list fragment's child manager. Only those with a view are
        // counted, and the wait ends when that count equals the adapter's item count, so a page
        // not yet built keeps it waiting.
        return until(() -> {
            List<Fragment> shown = new ArrayList<>();
            for (Fragment f : list.getChildFragmentManager().getFragments()) if (f.getView() != null) shown.add(f);
            return carousel.getAdapter().getItemCount() > 0 && shown.size() == carousel.getAdapter().getItemCount() ? shown : null;
        });
    }

    @Test
    public void newsTabPagesTheStandInsArticles() throws Exception {
        // anna's country (DE): all three, newest first, in one page (the list asks for ten)
        assertEquals(List.of("Summer is here", "New prizes", "Game night"), headlines(pages()));
    }
    @Test
    public void articleOpensWithItsBodyAndItsButtonLaunchesItsAction() throws Exception {
        // Tapping the first page, the newest article, opens its details screen.
        pages().get(0).requireView().performClick();
        Fragment details = until(() -> current() instanceof NewsDetailsFragment && current().getView() != null ? current() : null);
        assertEquals("Summer is here", ((TextView) details.requireView().findViewById(ViewIds.newsTitle)).getText().toString());
        WebView body = details.requireView().findViewById(ViewIds.newsWebView);
        // The last data loaded with a base URL is null until the article body is loaded, so until
        // returns it once it is present.
        assertTrue(until(() -> shadowOf(body).getLastLoadDataWithBaseURL()).data.contains("Long summer text"));
        // reading sends the news_details quest action: quest q1's reading task advances on the server
        until(() -> server.user(EMAIL).getAsJsonObject("quests").has("q1") ? true : null);
        // Reading once raises task t1 of q1 to exactly 1.
        assertEquals(1, server.user(EMAIL).getAsJsonObject("quests").getAsJsonObject("q1").getAsJsonObject("tasks").get("t1").getAsInt());

        TextView button = details.requireView().findViewById(ViewIds.primaryButton);
        assertEquals("Go", button.getText().toString());
        button.performClick();
        // the handler leaves "quests" to the main screen: an intent to it (singleTask, so onNewIntent)
        screen.newIntent(until(() -> shadowOf(activity).getNextStartedActivity()));
        // Waits only for the details screen to be left, so the assertion below names the
        // destination actually reached.
        until(() -> nav.getCurrentDestination().getId() != R.id.news_details_fragment ? true : null);
        assertEquals(R.id.quests_fragment, nav.getCurrentDestination().getId());
    }

    private List<String> headlines(List<Fragment> pages) {
        List<String> headlines = new ArrayList<>();
        // Reads each page's headline view in the order pages() returned them.
        for (Fragment page : pages) headlines.add(((TextView) page.requireView().findViewById(R.id.news_headline)).getText().toString());
        return headlines;
    }

    @Test
    public void aLaterPageTakesTheLoadingPagesPlace() throws Exception {
        pages();
        ViewPager2 carousel = current().requireView().findViewById(ViewIds.news_carousel);
        NewsPagingAdapter adapter = (NewsPagingAdapter) carousel.getAdapter();
        // The loading item is added and the main looper drained first, so it really occupies a
        // page before the next page replaces it.
        adapter.addLoadingItem();
        shadowOf(Looper.getMainLooper()).idle();
        // the next page arrives, as observeArticles hands it on
        adapter.removeLoadingItem();
        // A one-article page with id "4", added after the loading item is removed, mirroring the
        // order in which a page arrives.
        adapter.addArticles(List.of(new NewsArticle("4", "Autumn", null, null, "0", null, null, null, null, null, null, null, false)));
        List<String> expected = List.of("Summer is here", "New prizes", "Game night", "Autumn");
        // pages() waits only for views to match the item count, so the headlines can still be
        // stale; up to 100 steps of 25 ms on the clock are given for them to match.
        for (int i = 0; i < 100 && !headlines(pages()).equals(expected); i++) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
        assertEquals(expected, headlines(pages()));
    }

    @Test
    public void aFailedFirstFetchShowsTheEmptyNewsInsteadOfTheSpinner() throws Exception {
        pages();
        Fragment first = current();
        // With the server stopped, the first fetch of the next news screen has nothing to answer
        // it.
        server.stop();
        nav.navigate(R.id.news_fragment); // a new news screen, whose first fetch fails
        // The check against the first fragment keeps the wait from ending on the screen that was
        // already shown.
        Fragment news = until(() -> current() instanceof NewsPagingFragment && current() != first && current().getView() != null ? current() : null);
        // The empty layout is checked only after the initial loader has gone, that is, after the
        // failed fetch has been handled.
        until(() -> news.requireView().findViewById(ViewIds.initial_loader).getVisibility() == View.GONE ? true : null);
        assertEquals(View.VISIBLE, news.requireView().findViewById(ViewIds.news_empty_layout).getVisibility());
    }
}

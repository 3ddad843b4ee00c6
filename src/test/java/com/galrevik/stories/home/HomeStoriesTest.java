/*
 * Drives the logged-in main screen under Robolectric. Before each test it starts a local server on
 * port 8089, logs a user in through SignInTest and builds MainActivity. Tests then poll the main
 * looper until the home grid tiles, the PeltedorView banner rings or the story player dialog
 * appear. Helpers walk the view tree to find those views, and deliverStartedIntent hands an intent
 * the app started back to MainActivity through the controller. Teardown stops the server, destroys
 * the activity and logs out, so every test begins with a fresh login.
 */
package com.galrevik.stories.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.navigation.Navigation;
import app.api.model.SessionHelpers;
import app.res2.ViewIds;
import com.fentavio.peltedor.PeltedorView;
import com.galrevik.stories.R;
import com.galrevik.stories.SignInTest;
import com.galrevik.stories.login.LogInActivity;
import com.galrevik.stories.main.ActionHandler;
import com.galrevik.stories.main.MainActivity;
import com.galrevik.stories.widget.CustomHomeTileView;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import standin.server.StandInServer;

/** Logged-in home: the grid and the stories banner from the stand-in, stories opened, their actions and completion. */
@RunWith(RobolectricTestRunner.class)
public class HomeStoriesTest {
    /**
     * The account every test logs in as, and also the key under which
     * finishingAGroupSendsTheQuestAction reads the user's record back from the server.
     */
    private static final String EMAIL = "anna@example.test";
    private StandInServer server;
    private LogInActivity login;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openHome() throws Exception {
        // Started before logging in, because SignInTest.logIn is given the running server.
        server = StandInServer.start(8089);
        login = SignInTest.logIn(server, EMAIL);
        // setup() runs create, start and resume, so the home screen is attached before any test
        // starts polling.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void logOut() {
        // The null checks cover a setup that failed before the controller or the login was
        // assigned.
        server.stop();
        if (controller != null) controller.pause().stop().destroy(); // its observers of the app's singletons go with it
        if (login != null) SessionHelpers.session.logout(login);
    }

    /**
     * Each round idles the main looper and then sleeps 25 ms, for up to 400 rounds (about 10 s of
     * real time), so both posted main-thread work and background replies can arrive; the final
     * check fails with the given message if the condition never held.
     */
    private static void poll(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /**
     * Depth-first walk that collects root itself and every descendant of the given type in layout
     * order, so get(0) on the result means the first such view in the tree.
     */
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(find(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    private View content() {
        return main.findViewById(android.R.id.content);
    }

    /** An action the handler leaves to MainActivity comes back as an intent to it (singleTask: onNewIntent). */
    private void deliverStartedIntent() {
        // Skips started intents aimed at other activities and keeps the first one for
        // MainActivity; the assertion fails if the queue runs out first.
        android.content.Intent next = shadowOf(main).getNextStartedActivity();
        while (next != null && !MainActivity.class.getName().equals(next.getComponent().getClassName())) next = shadowOf(main).getNextStartedActivity();
        assertNotNull("no intent to MainActivity", next);
        // newIntent feeds the intent back to the same controller's activity, so the action can
        // reach navigation.
        controller.newIntent(next);
    }

    private int destination() {
        // The id of the nav graph destination now shown; tests compare it with R.id.win_fragment.
        return Navigation.findNavController(main, ViewIds.navHostFragment).getCurrentDestination().getId();
    }

    /** The rings of the home banner, by group id, once loaded. */
    private List<Object> bannerGroups() {
        // Collects the tags of all TextViews inside every banner, and the rings carry their group
        // id as tag, so an empty list means the banner has not loaded yet.
        List<Object> ids = new ArrayList<>();
        for (PeltedorView banner : find(content(), PeltedorView.class)) {
            for (TextView ring : find(banner, TextView.class)) ids.add(ring.getTag());
        }
        return ids;
    }

    /** The story player showing, with the given story title. */
    private Dialog playerShowing(String title) throws InterruptedException {
        // Requires the latest dialog to be showing and to contain a TextView whose text equals the
        // title exactly, so a player still on the previous story does not satisfy it.
        poll("player shows " + title, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(t -> title.equals(t.getText().toString())));
        return ShadowDialog.getLatestDialog();
    }

    private static View page(Dialog player) {
        // The page is taken as the parent of the first Button in the player, and clicking it moves
        // to the next story.
        return (View) find(player.getWindow().getDecorView(), Button.class).get(0).getParent();
    }

    @Test
    public void homeShowsTheServersGridAndATileTapNavigates() throws Exception {
        // Exactly three tiles must appear; titles come from each tile's first TextView and are
        // checked by membership, so their order is not asserted.
        poll("home grid tiles", () -> find(content(), CustomHomeTileView.class).size() == 3);
        List<String> titles = new ArrayList<>();
        for (CustomHomeTileView tile : find(content(), CustomHomeTileView.class)) titles.add(find(tile, TextView.class).get(0).getText().toString());
        assertTrue(titles.toString(), titles.contains("Win") && titles.contains("Quests") && titles.contains("Bubble pop"));
        find(content(), CustomHomeTileView.class).get(0).performClick(); // h1: action "win"
        // The tile's action comes back as an intent, which must be delivered before the
        // destination can change.
        deliverStartedIntent();
        poll("on the win screen", () -> destination() == R.id.win_fragment);
    }

    @Test
    public void bannerListsTheStoryGroupsServedForTheUsersCountry() throws Exception {
        // Waits for any ring, then compares the ids as an ordered list, so the banner's order is
        // part of the check.
        poll("banner loaded", () -> !bannerGroups().isEmpty());
        // anna is in DE: the DE group and the unlabelled one, not the CH one
        assertEquals(List.of("sg-summer", "sg-games"), bannerGroups());
    }

    @Test
    public void peltedorGroupActionOpensThatGroup() throws Exception {
        // Opens the group by id, passed as the last argument, without touching the banner; the
        // player must then show that group's story title.
        ActionHandler.launchAction(main, "peltedor_group", null, "sg-games");
        playerShowing("Bubble pop");
    }

    @Test
    public void storyActionUrlLaunchesItsAction() throws Exception {
        // Waits for both groups, so the sg-summer ring exists before it is clicked.
        poll("banner loaded", () -> bannerGroups().size() == 2);
        for (PeltedorView banner : find(content(), PeltedorView.class)) banner.findViewWithTag("sg-summer").performClick();
        Dialog player = playerShowing("Summer is here");
        page(player).performClick(); // next story: its action is "action=win"
        playerShowing("Win a cinema voucher");
        // The first Button in the player is the story's action button; clicking it launches the
        // win action through the app.
        find(player.getWindow().getDecorView(), Button.class).get(0).performClick();
        deliverStartedIntent();
        // Both must hold together: navigation reached the win screen and the player dialog is
        // closed.
        poll("on the win screen", () -> destination() == R.id.win_fragment && !player.isShowing());
    }

    @Test
    public void finishingAGroupSendsTheQuestAction() throws Exception {
        List<PeltedorManager.PeltedorStatus> statuses = new ArrayList<>();
        // An observer with no lifecycle owner, so it keeps receiving for the whole test.
        PeltedorManager.INSTANCE.getStatusEvents().observeForever(statuses::add);
        statuses.clear(); // an earlier status is delivered at once
        ActionHandler.launchAction(main, "peltedor_group", null, "sg-games");
        Dialog player = playerShowing("Bubble pop");
        page(player).performClick(); // past its only story
        // Waits for PELTEDOR_MUTATION_FINISHED before the server is read, and the first status
        // after the clear must be PELTEDOR_GROUP_COMPLETED.
        poll("mutation finished", () -> statuses.contains(PeltedorManager.PeltedorStatus.PELTEDOR_MUTATION_FINISHED));
        assertEquals(PeltedorManager.PeltedorStatus.PELTEDOR_GROUP_COMPLETED, statuses.get(0));
        // quest q3's task opens story groups: one finished group is one step
        JsonObject quest = server.user(EMAIL).getAsJsonObject("quests").getAsJsonObject("q3");
        // Checked first so a missing q3 fails here with a clear message instead of a null pointer
        // in the chained lookup below.
        assertNotNull(quest);
        assertEquals(1, quest.getAsJsonObject("tasks").get("t1").getAsInt());
    }

    @Test
    public void unknownGroupIsUnavailable() throws Exception {
        List<PeltedorManager.PeltedorStatus> statuses = new ArrayList<>();
        PeltedorManager.INSTANCE.getStatusEvents().observeForever(statuses::add);
        statuses.clear(); // an earlier status is delivered at once
        // sg-nope is not among the groups served, so no player appears and only the status is
        // checked.
        ActionHandler.launchAction(main, "peltedor_group", null, "sg-nope");
        poll("unavailable", () -> statuses.contains(PeltedorManager.PeltedorStatus.PELTEDOR_UNAVAILABLE));
    }
}

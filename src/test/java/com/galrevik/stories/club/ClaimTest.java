/*
 * Tests claiming a quest award from the quest details screen for a user logged in before each
 * test. The screen is opened by building MainActivity with an intent that carries the
 * quest_details action and the quest id. The first test clicks the claim button and expects the
 * celebration screen and a clubPoints total of 170 on the server. The second test first claims the
 * same quest through a separate view model. It then expects the already-claimed dialog, with the
 * points still at 170.
 */
package com.galrevik.stories.club;

import static com.galrevik.stories.club.ClubScreens.until;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import app.res2.ViewIds;
import com.galrevik.stories.CelebrationFragment;
import com.galrevik.stories.main.MainActivity;
import com.galrevik.stories.quests.QuestDetailsFragment;
import com.galrevik.stories.quests.QuestDetailsViewModel;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Claiming a quest's award from its details screen (anna's quest q4 is finished). */
@RunWith(RobolectricTestRunner.class)
public class ClaimTest extends ClubSession {
    private static final String EMAIL = "anna@example.test";

    @Before
    public void logIn() throws Exception {
        ClubScreens.logIn(server, EMAIL);
    }

    /** Opens the quest's details as a quest_details action with its id. */
    private QuestDetailsFragment details(String questId) throws Exception {
        // The action name is set both as the intent action and as the BUNDLE_KEY_ACTION extra, and
        // the quest id goes in BUNDLE_KEY_ID.
        Intent intent = new Intent("quest_details").putExtra("BUNDLE_KEY_ACTION", "quest_details").putExtra("BUNDLE_KEY_ID", questId);
        // Stored in activity[0] so ClubSession's after hook logs out from this same activity.
        activity[0] = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        QuestDetailsFragment details = ClubScreens.shown(activity[0], QuestDetailsFragment.class);
        // Returns only once the claim button is shown, so each test's click lands on a visible
        // button.
        until(() -> details.requireView().findViewById(ViewIds.questDetailsClaimButton).isShown() ? details : null);
        return details;
    }

    @Test
    public void claimingAFinishedQuestCelebratesAndPaysTheAward() throws Exception {
        details("q4").requireView().findViewById(ViewIds.questDetailsClaimButton).performClick();
        ClubScreens.shown(activity[0], CelebrationFragment.class);
        assertEquals(170L, (long) server.wallet(EMAIL).get("clubPoints"));
    }

    @Test
    public void claimingAQuestClaimedMeanwhileShowsItsDialog() throws Exception {
        QuestDetailsFragment details = details("q4");
        // claimed meanwhile elsewhere (another device): the server now answers 403
        QuestDetailsViewModel elsewhere = new QuestDetailsViewModel(RuntimeEnvironment.getApplication());
        AtomicReference<Object> done = new AtomicReference<>();
        // Observing forever needs no lifecycle owner; the first result event fills done, and
        // until(done::get) blocks until the outside claim has finished.
        elsewhere.getResultEvent().observeForever(done::set);
        elsewhere.claimQuestAward("q4");
        until(done::get);
        details.requireView().findViewById(ViewIds.questDetailsClaimButton).performClick();
        // The dialog is found by its fragment tag; if it never appears, until throws "not
        // reached".
        until(() -> activity[0].getSupportFragmentManager().findFragmentByTag("QUEST_AWARD_ALREADY_CLAIMED"));
        assertEquals(170L, (long) server.wallet(EMAIL).get("clubPoints"));
    }
}

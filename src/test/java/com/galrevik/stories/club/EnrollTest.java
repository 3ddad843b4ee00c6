/*
 * Logs in a user who is not enrolled and opens the club home through the club_tour_guide action.
 * The test then waits for the welcome dialog's rewards text. After checking the gift symbols it
 * clicks enroll. Once the club list shows a status title, it checks the server's record (enrolled
 * flag, 51 gems) and the screen (Bronze tier, a club wallet amount of 10).
 */
package com.galrevik.stories.club;

import static com.galrevik.stories.club.ClubScreens.open;
import static com.galrevik.stories.club.ClubScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.res2.ViewIds;
import com.galrevik.stories.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A user outside the club enrols from the club home's welcome dialog. */
@RunWith(RobolectricTestRunner.class)
public class EnrollTest extends ClubSession {
    @Test
    public void enrollingChangesTheUserAndTheWalletShown() throws Exception {
        ClubScreens.logIn(server, "cara@example.test");
        ClubHomeFragment club = open(activity, "club_tour_guide", ClubHomeFragment.class);
        DialogFragment welcome = until(() -> (DialogFragment) activity[0].getSupportFragmentManager().findFragmentByTag("CLUB_WELCOME_DIALOG_FRAGMENT_TAG"));
        TextView rewards = until(() -> welcome.getDialog() == null ? null : welcome.getDialog().findViewById(ViewIds.rewardsText));
        // The dialog view exists before its text is filled, so the wait is on the text's prefix
        // rather than on the view alone.
        until(() -> rewards.getText().toString().startsWith("Join the club") ? rewards : null);
        // one symbol per gift currency (their icons don't load here), in the order the loads end
        String gifts = rewards.getText().toString().substring("Join the club and get ".length());
        // Both orders of the two symbols pass; any other text fails, with the text itself as the
        // message.
        assertTrue(gifts, gifts.equals("CG") || gifts.equals("GC"));
        welcome.getDialog().findViewById(ViewIds.enrollButton).performClick();
        RecyclerView list = club.requireView().findViewById(R.id.clubRecyclerView);
        // A status title appearing means the list was bound after enrolling; only then are the
        // server and the screen checked.
        until(() -> ClubTest.texts(list, ViewIds.club_status_title).isEmpty() ? null : list);
        assertTrue(server.user("cara@example.test").getAsJsonObject("club").get("enrolled").getAsBoolean());
        assertEquals(51L, (long) server.wallet("cara@example.test").get("gems"));
        assertEquals(List.of("Bronze"), ClubTest.texts(list, ViewIds.club_status_title));
        // the club's wallet: the welcome gift's club points
        assertEquals(List.of("10"), until(() -> {
            // Only amounts inside the club_currencies view are read, so other amounts in the list
            // don't count; an empty result keeps polling.
            List<String> shown = ClubTest.texts(list.findViewById(ViewIds.club_currencies), ViewIds.currencyAmount);
            return shown.isEmpty() ? null : shown;
        }));
    }
}

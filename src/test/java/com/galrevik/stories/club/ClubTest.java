package com.galrevik.stories.club;

import static com.galrevik.stories.club.ClubScreens.open;
import static com.galrevik.stories.club.ClubScreens.until;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import androidx.navigation.Navigation;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.res2.ViewIds;
import com.galrevik.stories.R;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The club home, reached by the app's club action, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClubTest extends ClubSession {
    /** The texts of the views with this id in the list's laid-out rows (and their nested lists). */
    static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        if (root.getId() == id && root instanceof TextView) found.add(((TextView) root).getText().toString());
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) found.addAll(texts(((android.view.ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }

    /** Scrolls the list down as a user would, gathering the texts of the views with this id; clicks the row showing click. */
    static List<String> scrollThrough(RecyclerView list, int id, String click) throws Exception {
        Set<String> seen = new LinkedHashSet<>();
        for (int i = 0; i < 20; i++) {
            for (int r = 0; r < list.getChildCount(); r++) {
                View row = list.getChildAt(r);
                seen.addAll(texts(row, id));
                if (texts(row, id).contains(click)) row.performClick();
            }
            if (!list.canScrollVertically(1)) break;
            list.scrollBy(0, list.getHeight() / 2);
            until(() -> list.isLayoutRequested() ? null : list);
        }
        return new ArrayList<>(seen);
    }

    /** The labels of the earning menu's entries: the list scrolled down to the menu, its row scrolled through entry by entry as a user would. */
    static List<String> earningMenu(RecyclerView list) throws Exception {
        RecyclerView menu = until(() -> {
            for (int r = 0; r < list.getChildCount(); r++) {
                View inner = list.getChildAt(r).findViewById(ViewIds.recyclerView);
                if (inner != null) return (RecyclerView) inner;
            }
            list.scrollBy(0, list.getHeight() / 2);
            return null;
        });
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            menu.scrollToPosition(i);
            int at = i;
            labels.add(((TextView) until(() -> menu.findViewHolderForAdapterPosition(at)).itemView.findViewById(ViewIds.actionLabel)).getText().toString());
        }
        return labels;
    }

    @Test
    public void clubHomeShowsTierAndPerks() throws Exception {
        ClubScreens.logIn(server, "anna@example.test");
        ClubHomeFragment club = open(activity, "club_tour_guide", ClubHomeFragment.class);
        RecyclerView list = club.requireView().findViewById(R.id.clubRecyclerView);
        until(() -> texts(list, ViewIds.club_status_title).isEmpty() ? null : list);
        // anna's 150 points are past bronze's promotion: silver, whose perks and bronze's are unlocked
        assertEquals(List.of("Silver"), texts(list, ViewIds.club_status_title));
        assertEquals(List.of("Scan", "Quests", "Code"), earningMenu(list)); // each entry binds its label and icon
        assertEquals(List.of("Cinema voucher", "Headphones"), scrollThrough(list, ViewIds.prize_title, "Headphones"));
        // a perk opens its prize details
        until(() -> Navigation.findNavController(activity[0], R.id.nav_host_fragment).getCurrentDestination().getId() == R.id.prizeDetailsFragment ? list : null);
    }

    @Test
    public void pendingPromotionShowsTheTierDialog() throws Exception {
        ClubScreens.logIn(server, "anna@example.test");
        open(activity, "club_tour_guide", ClubHomeFragment.class);
        DialogFragment dialog = until(() -> (DialogFragment)
                activity[0].getSupportFragmentManager().findFragmentByTag("CLUB_STATUS_CHANGE_DIALOG_FRAGMENT_TAG"));
        TextView tier = until(() -> dialog.getDialog() == null ? null : dialog.getDialog().findViewById(ViewIds.tierNameText));
        assertEquals("Silver", tier.getText().toString());
        assertEquals(activity[0].getString(R.string.promotionTitle),
                ((TextView) dialog.getDialog().findViewById(ViewIds.statusTitle)).getText().toString());
    }
}

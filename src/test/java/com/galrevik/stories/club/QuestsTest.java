package com.galrevik.stories.club;

import static com.galrevik.stories.club.ClubScreens.open;
import static com.galrevik.stories.club.ClubScreens.until;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.res2.ViewIds;
import com.galrevik.stories.R;
import com.galrevik.stories.quests.AllQuestsFragment;
import com.galrevik.stories.quests.QuestDetailsFragment;
import com.galrevik.stories.quests.QuestsFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The quests screen (the app's "quests" action) against the stand-in's quests. */
@RunWith(RobolectricTestRunner.class)
public class QuestsTest extends ClubSession {
    @Before
    public void logIn() throws Exception {
        ClubScreens.logIn(server, "anna@example.test");
    }

    @Test
    public void activeListPagesToASecondPageAndARowOpensItsDetails() throws Exception {
        AllQuestsFragment all = open(activity, "quests", AllQuestsFragment.class);
        // the pager's shown page, the ACTIVE tab (FragmentStateAdapter tags its pages "f" + item id)
        Fragment active = until(() -> {
            Fragment f = all.getChildFragmentManager().findFragmentByTag("f0");
            return f instanceof QuestsFragment && f.getView() != null ? f : null;
        });
        RecyclerView list = active.requireView().findViewById(R.id.quests_recycler_view);
        // anna's 11 active quests: a page of 10, then, near its end, the server's cursor brings the 11th
        until(() -> list.getAdapter().getItemCount() >= 10 ? list : null);
        // the first quest's first task (Read news, 1 of 1 done) shows its progress as progress/goal
        TextView progress = until(() -> {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
            TextView shown = row == null ? null : row.itemView.findViewById(ViewIds.task_progress);
            return shown != null && shown.getText().length() > 0 ? shown : null;
        });
        assertEquals("1/1", progress.getText().toString());
        View eleventh = until(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1); // as a user scrolling to the end
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(10);
            return row == null || row.itemView.findViewById(ViewIds.quest_title) == null ? null : row.itemView;
        });
        assertEquals("Wallet visit 6", ((TextView) eleventh.findViewById(ViewIds.quest_title)).getText().toString());
        eleventh.findViewById(ViewIds.quest_container).performClick();
        QuestDetailsFragment details = ClubScreens.shown(activity[0], QuestDetailsFragment.class);
        assertEquals("Wallet visit 6", ((TextView) details.requireView().findViewById(ViewIds.questDetailsTitle)).getText().toString());
    }
}

/*
 * Checks the two history lists reached from the profile screen: the user's pincodes and the user's
 * receipts. Each list loads one page first and loads the next page when the test scrolls to the
 * last row. Setup signs in, starts MainActivity, and navigates to the profile, so every test
 * starts on ProfileFragment. All waiting goes through ProfileTest.until, current and row, which
 * are shared with ProfileTest.
 */
package com.galrevik.stories.profile;

import static com.galrevik.stories.profile.ProfileTest.current;
import static com.galrevik.stories.profile.ProfileTest.row;
import static com.galrevik.stories.profile.ProfileTest.until;
import static org.junit.Assert.assertEquals;

import actions.ActionType;
import android.view.View;
import android.widget.TextView;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import app.api.model.SessionHelpers;
import app.res2.ViewIds;
import com.galrevik.stories.R;
import com.galrevik.stories.SignInTest;
import com.galrevik.stories.login.LogInActivity;
import com.galrevik.stories.main.MainActivity;
import com.galrevik.stories.profile.pincodes.MyPincodesFragment;
import com.galrevik.stories.receipts.MyReceiptsFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import standin.server.StandInServer;

/** The profile's history menu: my pincodes (15 a page) and my receipts (15, then 10) of a stand-in user with 17 of each. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private StandInServer server;
    private LogInActivity login;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(8089);
        // Internet capability is reported before sign-in, so the app's network checks pass.
        ProfileTest.online();
        login = SignInTest.logIn(server, "cara@example.test");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The bottom bar's MORE item appearing shows that MainActivity has finished building its
        // navigation.
        until(() -> main.findViewById(ActionType.MORE.id) != null);
        Navigation.findNavController(main, ViewIds.nav_host_fragment).navigate(ActionType.PROFILE.id);
        until(() -> current(main) instanceof ProfileFragment);
    }

    @After
    public void tearDown() {
        try {
            // The null checks and the try/finally let teardown stop the server even when setUp
            // failed partway through or a lifecycle call throws.
            if (controller != null) controller.pause().stop().destroy();
            if (login != null) SessionHelpers.session.logout(login);
        } finally {
            server.stop();
        }
    }

    /**
     * Goes through every adapter position and uses row() to scroll each one into view, because
     * rows that are off screen have no view to read.
     */
    private void openHistoryItem(int title) throws InterruptedException {
        RecyclerView menu = current(main).requireView().findViewById(ViewIds.historyMenu);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            View r = row(menu, i);
            TextView label = r.findViewById(ViewIds.profileItem__selfTextLabel);
            // contentEquals compares the label's CharSequence with the string, so styled or
            // spannable text still matches.
            if (label != null && main.getString(title).contentEquals(label.getText())) {
                r.performClick();
                return;
            }
        }
        // Reaching the end of the menu without a match fails the test and names the missing title.
        throw new AssertionError("no history item " + main.getString(title));
    }

    @Test
    public void myPincodesListAndPage() throws Exception {
        openHistoryItem(R.string.myPincodesTitle);
        until(() -> current(main) instanceof MyPincodesFragment);
        RecyclerView list = current(main).requireView().findViewById(ViewIds.myPincodesRecyclerView);
        // The first page holds 15 of the user's 17 pincodes.
        until(() -> list.getAdapter().getItemCount() == 15);
        // Scrolling to the last loaded position, 14, is what asks for the next page; afterwards
        // the count becomes 15 + 2 = 17.
        list.smoothScrollToPosition(14);
        until(() -> list.getAdapter().getItemCount() == 17);
        TextView code = row(list, 0).findViewById(ViewIds.pinCode);
        assertEquals("CARA0017", code.getText().toString()); // newest first
        assertEquals(main.getString(R.string.statusSuccessful), ((TextView) row(list, 0).findViewById(ViewIds.status)).getText().toString());
    }

    @Test
    public void myReceiptsListAndPage() throws Exception {
        openHistoryItem(R.string.my_receipts_title);
        until(() -> current(main) instanceof MyReceiptsFragment);
        RecyclerView list = current(main).requireView().findViewById(ViewIds.receipts_list);
        // The wait uses >= 15 so it also passes if the second page arrives before the check runs.
        until(() -> list.getAdapter().getItemCount() >= 15);
        // row() scrolls to position 14, the last row of the first page, and that scroll triggers
        // the next load.
        row(list, 14);
        until(() -> list.getAdapter().getItemCount() == 17);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(ViewIds.receiptStatusContainer).getVisibility()); // completed: what it earned
        assertEquals(main.getString(R.string.receiptStatusCompleted), ((TextView) row(list, 0).findViewById(ViewIds.receiptStatus)).getText().toString());
    }
}

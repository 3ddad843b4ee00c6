/*
 * Opens the wallet screen through the wallet action for a user logged in before each test. One
 * test reads the currency list's rows, in order, as name=amount pairs. The other checks that
 * opening the main screen stores the user's tier id and title in SharedPrefs.
 */
package com.galrevik.stories.club;

import static com.galrevik.stories.club.ClubScreens.open;
import static com.galrevik.stories.club.ClubScreens.until;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.res2.ViewIds;
import com.galrevik.stories.SharedPrefs;
import com.galrevik.stories.wallet.WalletFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wallet screen, reached by the app's "wallet" action, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends ClubSession {
    @Before
    public void logIn() throws Exception {
        ClubScreens.logIn(server, "anna@example.test");
    }

    /** The balances the list shows, as "name=amount". */
    static List<String> balances(RecyclerView list) {
        // Reads only the rows attached to the list, not every adapter item, so only laid-out rows
        // count; each row must hold currencyName and currencyAmount TextViews.
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(ViewIds.currencyName)).getText() + "="
                    + ((TextView) list.getChildAt(i).findViewById(ViewIds.currencyAmount)).getText());
        }
        return shown;
    }

    @Test
    public void listsTheStandInsBalances() throws Exception {
        WalletFragment wallet = open(activity, "wallet", WalletFragment.class);
        RecyclerView list = wallet.requireView().findViewById(ViewIds.currency_recycler_view);
        // Waiting for exactly three rows means every balance is bound before the order Gem, Coin,
        // Club point is asserted.
        until(() -> list.getChildCount() == 3 ? list : null);
        assertEquals(List.of("Gem=400", "Coin=30", "Club point=150"), balances(list));
    }

    @Test
    public void mainScreenStoresTheUsersTier() throws Exception {
        open(activity, "wallet", WalletFragment.class);
        // The tier is stored asynchronously, so the id is polled first; the title is read only
        // after the id is "silver".
        until(() -> "silver".equals(SharedPrefs.getInstance().getTierId()) ? activity : null);
        assertEquals("Silver", SharedPrefs.getInstance().getTierTitle());
    }
}

/*
 * Checks the My prizes pager and the PIN code dialog, using the same helpers and server as the
 * other Win tests. Each test opens MainActivity from an action intent and waits with until for the
 * screen or dialog to appear. It then drives the views and checks both the text shown and the
 * wallet the server records.
 */
package com.galrevik.stories.win;

import static com.galrevik.stories.win.ShopTest.current;
import static com.galrevik.stories.win.ShopTest.open;
import static com.galrevik.stories.win.ShopTest.until;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import app.pincode.RedeemCodeDialog;
import app.res2.StringIds;
import androidx.viewpager2.widget.ViewPager2;
import app.res2.ViewIds;
import com.galrevik.stories.R;
import com.galrevik.stories.main.MainActivity;
import com.galrevik.stories.win.game.PrizeWinCelebrationFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My prizes, PIN codes. */
@RunWith(RobolectricTestRunner.class)
public class PrizesAndCodesTest extends WinSession {

    @Test
    public void myPrizesPageThroughTheServersPrizes() throws Exception {
        MainActivity activity = open("redeem_prize", "p3"); // the donation (also a quest's award)
        until(() -> current(activity) instanceof PrizeWinCelebrationFragment && current(activity).getView() != null);
        current(activity).requireView().findViewById(ViewIds.continueToPrize).performClick();
        // Waits for the pager to be visible and filled, so the count below is read only after the
        // prizes have loaded and not from an empty adapter.
        until(() -> current(activity) instanceof MyPrizesPagingFragment && current(activity).getView() != null
                && current(activity).requireView().findViewById(R.id.prizes_view_pager).getVisibility() == View.VISIBLE
                && ((ViewPager2) current(activity).requireView().findViewById(R.id.prizes_view_pager)).getAdapter().getItemCount() > 0);
        View screen = current(activity).requireView();
        ViewPager2 pager = screen.findViewById(R.id.prizes_view_pager);
        assertEquals(3, pager.getAdapter().getItemCount());  // anna's two and the one just redeemed
        assertEquals("3", ((TextView) screen.findViewById(ViewIds.totalPages)).getText().toString());
        // Jumps to the last page without smooth scrolling; the page label is one-based, so index 2
        // shows 3.
        pager.setCurrentItem(2, false);
        until(() -> "3".equals(((TextView) screen.findViewById(ViewIds.currentPage)).getText().toString()));
    }

    @Test
    public void validPinAddsCurrencyInvalidOneShowsTheError() throws Exception {
        // A null id puts no extras on the intent, so only the action string picks the screen.
        MainActivity activity = open("code", null);
        until(() -> activity.getSupportFragmentManager().findFragmentByTag("ENTER_PIN") instanceof RedeemCodeDialog
                && activity.getSupportFragmentManager().findFragmentByTag("ENTER_PIN").getView() != null);
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("ENTER_PIN").requireView();
        EditText code = dialog.findViewById(ViewIds.codeInputId);
        TextView error = dialog.findViewById(ViewIds.errorTextId);
        code.setText("ABCD1234");
        // Clicks only after the confirm button has become enabled in response to the typed code.
        until(() -> dialog.findViewById(ViewIds.confirmButtonId).isEnabled());
        dialog.findViewById(ViewIds.confirmButtonId).performClick();
        TextView title = dialog.findViewById(ViewIds.titleTextId);
        // credited at the server, and the dialog has the answer (its success status) before the next code
        until(() -> server.wallet(ShopTest.EMAIL).get("coins") == 30L + 10
                && title.getText().toString().equals(activity.getString(StringIds.successStatus)));
        code.setText("ZZZZ9999");
        until(() -> dialog.findViewById(ViewIds.confirmButtonId).isEnabled());
        dialog.findViewById(ViewIds.confirmButtonId).performClick();
        until(() -> error.getVisibility() == View.VISIBLE
                && error.getText().toString().equals(activity.getString(StringIds.invalidInputError)));
        // The rejected code leaves the coins at the 40 from the valid one.
        assertEquals(40L, (long) server.wallet(ShopTest.EMAIL).get("coins"));
    }
}

/*
 * Tests the Win tab's shop and prize redemption, and provides the static helpers that the other
 * Win tests import. open starts MainActivity from an action intent and keeps its controller in
 * main; until drives the main looper while it polls a condition; current returns the fragment the
 * nav host shows. WinSession's teardown reads main to destroy the activity that open last started.
 */
package com.galrevik.stories.win;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.res2.ViewIds;
import com.galrevik.stories.main.MainActivity;
import com.galrevik.stories.widget.CountdownTimerView;
import com.google.android.material.tabs.TabLayout;
import com.galrevik.stories.win.game.PrizeWinCelebrationFragment;
import java.util.function.BooleanSupplier;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The Win tab: shop categories, redeeming a prize. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest extends WinSession {
    static final String EMAIL = "anna@example.test";
    /**
     * Static so the helpers and WinSession's teardown share it; each open overwrites it, so only
     * the activity opened last is torn down.
     */
    static ActivityController<MainActivity> main;

    /** Opens the main screen with an action intent, as ActionHandler.launchAction sends it. */
    static MainActivity open(String action, String id) {
        Intent intent = new Intent(action).setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        // With an id, the action is also put in as an extra next to the id.
        if (id != null) intent.putExtra("BUNDLE_KEY_ACTION", action).putExtra("BUNDLE_KEY_ID", id);
        main = Robolectric.buildActivity(MainActivity.class, intent);
        // setup takes the activity through create, start and resume, so its views and fragments
        // exist when it returns.
        return main.setup().get();
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        // Polls at most 400 times. Each time it idles the main looper to run posted work and
        // sleeps 25 ms so background threads can reach the server, which comes to about 10 seconds
        // of sleep in all.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One last idle and check, so a condition met during the final sleep still passes;
        // otherwise the test fails with "timed out".
        shadowOf(Looper.getMainLooper()).idle();
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    static Fragment current(FragmentActivity activity) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(ViewIds.navHostFragment);
        // Gives null until the nav host exists; the primary navigation fragment is the destination
        // on screen.
        return host == null ? null : host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void comingSoonCountdownUnderAnHourShowsItsMinutes() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CountdownTimerView timer = new CountdownTimerView(activity, null); // as a shop row's or prize's timer
        // The end is 45 min 30 s away: the extra 30 s keeps the minutes at 45 while the test runs,
        // and the hours read 00 because the span is under an hour.
        timer.startTimer(String.valueOf(System.currentTimeMillis() + (45 * 60 + 30) * 1000L), CountdownTimerView.TimerStyle.SMALL, started -> Unit.INSTANCE);
        assertEquals("00", ((TextView) timer.findViewById(ViewIds.numberOfHours)).getText().toString());
        assertEquals("45", ((TextView) timer.findViewById(ViewIds.numberOfMinutes)).getText().toString());
    }

    @Test
    public void shopListsTheServersCategoriesAndOpensTheActionsCategory() throws Exception {
        MainActivity activity = open("win_category", "cat-tech");
        until(() -> current(activity) != null && current(activity).getView() != null
                && current(activity).getView().<TabLayout>findViewById(ViewIds.tabLayout).getTabCount() == 3);
        TabLayout tabs = current(activity).getView().findViewById(ViewIds.tabLayout);
        assertEquals("VOUCHERS", tabs.getTabAt(1).getText().toString());
        assertEquals("TECH", tabs.getTabAt(2).getText().toString());
        // Polled rather than asserted at once, because the tab is selected only after the tabs are
        // filled.
        until(() -> tabs.getSelectedTabPosition() == 2);  // the action's category
    }

    @Test
    public void redeemingWithEnoughCurrencySpendsItAndShowsSuccess() throws Exception {
        MainActivity activity = open("redeem_prize", "p1");
        until(() -> current(activity) instanceof PrizeWinCelebrationFragment);
        // Redeeming p1 takes the wallet from 400 to 350 gems.
        assertEquals(350L, (long) server.wallet(EMAIL).get("gems"));
    }

    @Test
    public void redeemingWithoutEnoughCurrencyShowsInsufficientFunds() throws Exception {
        MainActivity activity = open("redeem_prize", "p4");
        until(() -> activity.getSupportFragmentManager().findFragmentByTag("INSUFFICIENT_FUNDS_PRIZE_OR_INSTANT_WIN") != null);
        // The gems stay at 400, so the failed redemption spends nothing.
        assertEquals(400L, (long) server.wallet(EMAIL).get("gems"));
        // the message shows once, the missing currency placed in it (CurrencyHelper.renderCurrencies)
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("INSUFFICIENT_FUNDS_PRIZE_OR_INSTANT_WIN");
        String text = ((TextView) dialog.requireDialog().findViewById(ViewIds.dialogSubtext)).getText().toString();
        // A split limit of -1 keeps trailing empty parts, so the number of parts minus 1 counts
        // the message even when the text ends with it; a count of 1 means the message appears
        // exactly once.
        assertEquals(text, 1, text.split("Insufficient funds prize message", -1).length - 1);
        // A text longer than the message plus a space means something, such as the rendered
        // currency, follows the message.
        assertTrue(text, text.length() > "Insufficient funds prize message ".length());
    }
}

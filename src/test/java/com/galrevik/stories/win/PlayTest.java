/*
 * Drives the Win area's play flows end to end under Robolectric against the session's server,
 * reusing ShopTest's open, until and current helpers. Each test opens MainActivity with an action
 * intent, waits for the fragment the nav host shows, clicks its action button, and steps through
 * the claim confirmation dialog that confirm handles. The results are then checked both on screen
 * and in the wallet and user data the server records, so each check holds only once the app's
 * requests have reached the server.
 */
package com.galrevik.stories.win;

import static com.galrevik.stories.win.ShopTest.current;
import static com.galrevik.stories.win.ShopTest.open;
import static com.galrevik.stories.win.ShopTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import com.google.gson.JsonObject;
import app.res2.ViewIds;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.galrevik.stories.R;
import com.galrevik.stories.club.ClubScreens;
import com.galrevik.stories.main.MainActivity;
import com.galrevik.stories.win.details.PrizeDetailsFragment;
import com.galrevik.stories.win.details.PrizeDrawTextParticipationFragment;
import com.galrevik.stories.win.game.PrizeWinCelebrationFragment;
import com.galrevik.stories.win.game.ScratchGameFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Playing from the Win area: instant wins, prize draws. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest extends WinSession {

    /**
     * Goes through current on each call, so it finds the button of whichever fragment is shown at
     * that moment; requireView throws if that fragment has no view yet.
     */
    private static View button(MainActivity activity) {
        return current(activity).requireView().findViewById(R.id.action_button);
    }

    /** Proceeds in the prize-claim confirmation, ticking its "don't show next time" box or not. */
    static void confirm(MainActivity activity, boolean dontShowAgain) throws Exception {
        // Waits for the dialog first, because the click that opens it only posts the transaction;
        // the custom view container's first child is cast to the check box, so a change to that
        // layout breaks the cast.
        until(() -> activity.getSupportFragmentManager().findFragmentByTag("PRIZE_CLAIM_CONFIRMATION_DIALOG") != null);
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PRIZE_CLAIM_CONFIRMATION_DIALOG"))
                .requireDialog().getWindow().getDecorView();
        ((CheckBox) ((ViewGroup) dialog.findViewById(ViewIds.dialogCustomViewContainer)).getChildAt(0)).setChecked(dontShowAgain);
        dialog.findViewById(ViewIds.dialogPositiveButton).performClick();
    }

    @Test
    public void instantWinLosesTwiceThenWinsThroughItsGameToTheCelebration() throws Exception {
        // WinSession.logOut clears the property again after each test, so it does not carry over
        // to later tests.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");  // as on a device: Lottie plays in a visible window only
        MainActivity activity = open("instant_win_details", "iw1");  // the stand-in: every third play wins
        for (int play = 1; play <= 2; play++) {
            // Each round waits for the details screen to be back with its button enabled, so the
            // click never lands on a disabled button or on a screen that is leaving.
            until(() -> current(activity) instanceof PrizeDetailsFragment && button(activity).isEnabled());
            button(activity).performClick();
            if (play == 1) confirm(activity, true);  // "don't show next time": the second play asks nothing
            // dismissNow removes the dialog synchronously, so the next round's wait sees the
            // details screen again and not the video dialog.
            until(() -> activity.getSupportFragmentManager().findFragmentByTag("VIDEO_TAG") != null);  // the loser video
            ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("VIDEO_TAG")).dismissNow();
        }
        // Two losing plays: gems go from 400 to 400 − 2×5 = 390 and coins from 30 to 32, as the
        // server records them.
        assertEquals(400L - 2 * 5, (long) server.wallet(ShopTest.EMAIL).get("gems"));
        assertEquals(30L + 2, (long) server.wallet(ShopTest.EMAIL).get("coins"));
        until(() -> button(activity).isEnabled());
        // A one-element array lets the anonymous callback store the fragment, since a local
        // captured by it must be effectively final.
        Fragment[] game = new Fragment[1];  // the game the win opens
        // Registered before the winning click, and not recursively, on the manager that holds the
        // details screen. The game fragment is caught when it resumes, even though the celebration
        // has already replaced it by the time the wait ends.
        current(activity).getParentFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override public void onFragmentResumed(FragmentManager fm, Fragment f) {
                if (f instanceof ScratchGameFragment) game[0] = f;
            }
        }, false);
        button(activity).performClick();
        // the Lottie game plays its animation (on the looper's clock) to the win celebration
        ClubScreens.until(() -> current(activity) instanceof PrizeWinCelebrationFragment ? true : null);
        // The arguments' text is the failure message, so a game that lost shows its whole bundle.
        assertTrue(game[0].requireArguments().toString(), game[0].requireArguments().getBoolean("BUNDLE_KEY_IS_WON"));
        assertEquals(3, server.user(ShopTest.EMAIL).getAsJsonArray("prizes").size());
    }

    @Test
    public void textPrizeDrawEntryIsSent() throws Exception {
        MainActivity activity = open("prize_draw_details", "d2");
        until(() -> current(activity) instanceof PrizeDetailsFragment && button(activity).isEnabled());
        button(activity).performClick();
        confirm(activity, false);
        // Waits for the view as well as the fragment, because findViewById needs the layout
        // inflated.
        until(() -> current(activity) instanceof PrizeDrawTextParticipationFragment && current(activity).getView() != null);
        View screen = current(activity).requireView();
        View submit = screen.findViewById(R.id.prize_drawing_participation_submit_button);
        assertFalse(submit.isEnabled());  // nothing typed yet
        ((EditText) screen.findViewById(R.id.prize_drawing_participation_text_fragment_edit_text)).setText("Stay fizzy");
        submit.performClick();
        until(() -> activity.getSupportFragmentManager().findFragmentByTag("PRIZE_DRAW") != null);
        // Reads the first draw entry the server recorded; get(0) throws if the app sent none.
        JsonObject draw = server.user(ShopTest.EMAIL).getAsJsonArray("draws").get(0).getAsJsonObject();
        assertEquals("d2", draw.get("configurationId").getAsString());
        assertEquals("Stay fizzy", draw.get("text").getAsString());
        // The text draw entry is expected to take 20 gems, leaving 380.
        assertEquals(400L - 20, (long) server.wallet(ShopTest.EMAIL).get("gems"));
    }
}

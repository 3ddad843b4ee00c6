package com.galrevik.stories.club;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import com.galrevik.stories.R;
import com.galrevik.stories.SignInTest;
import com.galrevik.stories.main.MainActivity;
import java.time.Duration;
import java.util.function.Supplier;
import org.robolectric.Robolectric;
import standin.server.StandInServer;

/** Helpers for the club, quests and wallet tests: log-in, opening a screen by its action, polling. */
public final class ClubScreens {
    /** Logs the user in through the app's own magic-link log-in. */
    static void logIn(StandInServer server, String email) throws Exception {
        SignInTest.logIn(server, email);
    }

    /** Opens the main screen with an action, as ActionHandler sends it, and returns the fragment the action shows. */
    static <T extends Fragment> T open(MainActivity[] out, String action, Class<T> type) throws Exception {
        out[0] = Robolectric.buildActivity(MainActivity.class, new Intent(action)).setup().get();
        return shown(out[0], type);
    }

    /** Waits until the main screen shows a fragment of this type, and returns it. */
    static <T extends Fragment> T shown(MainActivity activity, Class<T> type) throws Exception {
        return type.cast(until(() -> {
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                    .getChildFragmentManager().getPrimaryNavigationFragment();
            return type.isInstance(shown) && shown.getView() != null ? shown : null;
        }));
    }

    /** Polls the main looper until check gives a value. */
    public static <T> T until(Supplier<T> check) throws Exception {
        T value = null;
        for (int i = 0; i < 400 && (value = check.get()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25)); // frames (layout) run on the looper's clock
            Thread.sleep(25);
        }
        if (value == null) throw new AssertionError("not reached");
        return value;
    }
}

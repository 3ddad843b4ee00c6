package res2;

import com.galrevik.stories.R;

/** Resource ids (string) under the names the code reads; each points at the app R. */
public final class ResString {

    public static final int timerRemaining = R.string.timerRemaining;

    private ResString() {
    }
}

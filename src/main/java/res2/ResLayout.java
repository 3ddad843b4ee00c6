package res2;

import com.galrevik.stories.R;

/** Resource ids (layout) under the names the code reads; each points at the app R. */
public final class ResLayout {

    public static final int countdownTimerView = R.layout.countdownTimerView;

    private ResLayout() {
    }
}

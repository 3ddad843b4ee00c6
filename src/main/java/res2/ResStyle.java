package res2;

import com.galrevik.stories.R;

/** Resource ids (style) under the names the code reads; each points at the app R. */
public final class ResStyle {

    public static final int timerLabelBig = R.style.timerLabelBig;
    public static final int timerLabelSmall = R.style.timerLabelSmall;
    public static final int timerNumberBig = R.style.timerNumberBig;
    public static final int timerNumberSmall = R.style.timerNumberSmall;

    private ResStyle() {
    }
}

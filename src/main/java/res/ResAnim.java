package res;

import com.galrevik.stories.R;

/** Resource ids (anim) under the names the code reads; each points at the app R. */
public final class ResAnim {

    public static final int tutorial_close_enter = R.anim.tutorial_close_enter;
    public static final int tutorial_close_exit = R.anim.tutorial_close_exit;

    private ResAnim() {
    }
}

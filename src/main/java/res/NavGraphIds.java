package res;

import com.galrevik.stories.R;

/** Resource ids (navigation) under the names the code reads; each points at the app R. */
public final class NavGraphIds {

    public static final int passcodeGraph = R.xml.passcode_graph;

    private NavGraphIds() {
    }
}

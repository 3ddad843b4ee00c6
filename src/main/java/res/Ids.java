package res;

import com.galrevik.stories.R;

/** Resource ids (id) under the names the code reads; each points at the app R. */
public final class Ids {

    public static final int nav_host = R.id.nav_host;

    private Ids() {
    }
}

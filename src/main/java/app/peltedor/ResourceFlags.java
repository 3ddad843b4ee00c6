package app.peltedor;

import com.galrevik.stories.R;

/** Resource ids (bool) under the names the code reads; each points at the app R. */
public final class ResourceFlags {

    public static final int clearOnDetach = R.bool.clearOnDetach;

    private ResourceFlags() {
    }
}

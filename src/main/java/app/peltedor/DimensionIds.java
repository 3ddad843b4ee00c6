package app.peltedor;

import com.galrevik.stories.R;

/** Resource ids (dimen) under the names the code reads; each points at the app R. */
public final class DimensionIds {

    public static final int b = R.dimen.b;
    public static final int c = R.dimen.c;

    private DimensionIds() {
    }
}

package app.res2;

import com.galrevik.stories.R;

/** Resource ids (navigation) under the names the code reads; each points at the app R. */
public final class NavigationIds {

    public static final int scanGraph = R.xml.scan_graph;

    private NavigationIds() {
    }
}

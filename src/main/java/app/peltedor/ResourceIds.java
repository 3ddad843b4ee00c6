package app.peltedor;

import com.galrevik.stories.R;

/** Resource ids (id) under the names the code reads; each points at the app R. */
public final class ResourceIds {

    public static final int layerContainerRecyclerView = R.id.layerContainerRecyclerView;
    public static final int reelsGroupRecyclerView = R.id.reelsGroupRecyclerView;
    public static final int reelsListView = R.id.reelsListView;

    private ResourceIds() {
    }
}

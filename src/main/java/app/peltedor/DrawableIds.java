package app.peltedor;

import com.galrevik.stories.R;

/** Resource ids (drawable) under the names the code reads; each points at the app R. */
public final class DrawableIds {

    public static final int b = R.drawable.b;
    public static final int closeIcon = R.drawable.closeIcon;
    public static final int str_progress_bar = R.drawable.str_progress_bar;
    public static final int str_progress_thumb = R.drawable.str_progress_thumb;

    private DrawableIds() {
    }
}

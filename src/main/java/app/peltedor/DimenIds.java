package app.peltedor;

import com.galrevik.stories.R;

/** Resource ids (dimen) under the names the code reads; each points at the app R. */
public final class DimenIds {

    public static final int str_seek_bar_padding_bottom = R.dimen.str_seek_bar_padding_bottom;
    public static final int str_seek_bar_padding_left = R.dimen.str_seek_bar_padding_left;
    public static final int str_seek_bar_padding_right = R.dimen.str_seek_bar_padding_right;
    public static final int str_seek_bar_padding_top = R.dimen.str_seek_bar_padding_top;

    private DimenIds() {
    }
}

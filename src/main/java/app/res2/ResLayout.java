package app.res2;

import com.galrevik.stories.R;

/** Resource ids (layout) under the names the code reads; each points at the app R. */
public final class ResLayout {

    public static final int carousel_item_fragment = R.layout.carousel_item_fragment;
    public static final int claimOverlay = R.layout.claimOverlay;
    public static final int fragmentQuestDetails = R.layout.fragmentQuestDetails;
    public static final int prize_win_celebration_fragment = R.layout.prize_win_celebration_fragment;
    public static final int scratch_fragment_layout = R.layout.scratch_fragment_layout;
    public static final int spinner_game_fragment = R.layout.spinner_game_fragment;
    public static final int videoFragment = R.layout.videoFragment;

    private ResLayout() {
    }
}

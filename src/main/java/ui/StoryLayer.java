package ui;

/**
 * State of the activity overlay: whether it is shown and, when shown, the layout it inflates.
 */
public class StoryLayer {
    public final boolean visible;
    public final int layoutId;

    public StoryLayer(boolean visible, int layoutId) {
        this.visible = visible;
        this.layoutId = layoutId;
    }
}

package ui;

/** Overlay state shown by MainActivity: whether the overlay is visible, and the layout it inflates. */
public class StoryLayer {
    public final boolean visible;
    public final int layoutId;

    public StoryLayer(boolean visible, int layoutId) {
        this.visible = visible;
        this.layoutId = layoutId;
    }
}

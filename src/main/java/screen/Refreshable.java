package screen;

/** A screen that its host can ask to refresh its content. */
public interface Refreshable {
    void refresh();
}

package utils;

/** A screen that handles the back press itself. */
public interface BackPressHandler {
    void onBackPressed();
}

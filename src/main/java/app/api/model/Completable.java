package app.api.model;

/**
 * Simple callback to communicate completion of some activity
 */
public interface Completable {

    /**
     * Carries no result or error. Callers learn only that the activity finished.
     */
    void onComplete();
}

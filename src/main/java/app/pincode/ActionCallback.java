/*
 * Callback with one no-argument method that is invoked when an action finishes, passing no result
 * or error.
 */
package app.pincode;

public interface ActionCallback {
    void onComplete();
}

/*
 * Listener with one no-argument method that is invoked on a click.
 */
package app.pincode;

public interface ClickListener {
    void onClick();
}

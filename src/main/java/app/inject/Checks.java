/*
 * Fails fast when a provider yields null, rather than handing null to the code that asked.
 */
package app.inject;

/** Null checks for provided instances. */
public final class Checks {

    private Checks() {
    }

    public static <T> T checkNotNull(T instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot return null from a provider");
        }
        return instance;
    }
}

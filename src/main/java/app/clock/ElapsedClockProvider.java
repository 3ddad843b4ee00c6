package app.clock;

import app.inject.Checks;
import app.inject.InstanceSource;

/**
 * Creates {@link ElapsedClock}.
 */
public final class ElapsedClockProvider implements InstanceSource {

    /**
     * Thread-safe lazy singleton initialization.
     */
    private static abstract class SingletonHolder {
        /**
         * The holder class is loaded on first use, which gives lazy, thread-safe creation without
         * locking.
         */
        private static final ElapsedClockProvider INSTANCE = new ElapsedClockProvider();
    }

    /**
     * Returns a thread-safe lazy singleton instance of this provider.
     */
    public static ElapsedClockProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns a new instance of {@link ElapsedClock}.
     */
    public static Clock elapsedClock() {
        // No caching. ElapsedClock holds no state, so fresh instances are interchangeable.
        return Checks.checkNotNull(Clocks.elapsedClockProvider());
    }

    @Override
    public Clock get() {
        return elapsedClock();
    }
}

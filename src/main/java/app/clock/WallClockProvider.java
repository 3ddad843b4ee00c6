package app.clock;

import app.inject.Checks;
import app.inject.InstanceSource;

/**
 * Creates {@link WallClock}
 */
public final class WallClockProvider implements InstanceSource {

    /**
     * Thread-safe lazy singleton initialization.
     */
    private static abstract class SingletonHolder {
        /**
         * The holder class is loaded on first use, which gives lazy, thread-safe creation without
         * locking.
         */
        private static final WallClockProvider INSTANCE = new WallClockProvider();
    }

    /**
     * Returns a thread-safe lazy singleton instance of this provider.
     */
    public static WallClockProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns a new instance of {@link app.clock.WallClock}.
     */
    public static Clock wallClock() {
        // No caching. WallClock holds no state, so fresh instances are interchangeable.
        return Checks.checkNotNull(Clocks.wallClockProvider());
    }

    @Override
    public Clock get() {
        return wallClock();
    }
}

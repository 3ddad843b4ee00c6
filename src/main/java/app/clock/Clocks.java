package app.clock;

/**
 * Each call builds a new clock. Package-private, so only the providers use it.
 */
public abstract class Clocks {

  /** Returns an instance of an implementation of {@link Clock}. */
  static Clock wallClockProvider() {
    return new WallClock();
  }

  /** Returns an instance of an implementation of {@link Clock}. */
  static Clock elapsedClockProvider() {
    return new ElapsedClock();
  }
}

package app.clock;

/** A source of the current time in milliseconds (wall time or elapsed time, by implementation). */
public interface Clock {
    long now();
}

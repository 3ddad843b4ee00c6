package app.format;

import org.jetbrains.annotations.NotNull;

/**
 * A class of object representing time format.
 *
 */
public enum TimeFormat {

    /**
     * Each pattern wraps its units in braces; combined units run hour, minute, second, joined by
     * colons.
     */
    DAY("{DD}"),
    HOUR("{HH}"),
    MINUTE("{MM}"),
    SECOND("{SS}"),
    HOUR_MINUTE_SECOND("{HH:MM:SS}"),
    HOUR_MINUTE("{HH:MM}"),
    MINUTE_SECOND("{MM:SS}");

    /**
     * A mask for corresponding day, hour, minute, second, etc
     */
    @NotNull
    public final String pattern;

    TimeFormat(@NotNull final String pattern) {
        this.pattern = pattern;
    }

}

package app.format;

/**
 * A class of object to represent a float formatter.
 *
 */
public abstract class FloatFormatter {

    /**
     * Formats a float value.
     *
     * @param value A float value to format.
     * @param pattern A format pattern to use.
     *
     * @return Formatted float value.
     */
    public abstract String format(final Float value, final String pattern);

}

/*
 * Wraps android.util.Log under tags prefixed with "TRuntime.", and formats a message only when
 * Log.isLoggable enables that level for the tag.
 */
package logging;

import android.util.Log;

public abstract class RuntimeLogger {

    /**
     * The prefix takes 9 characters; before API 26, isLoggable rejects tags longer than 23, so
     * tagClass should stay within 14 characters.
     */
    private static String tagFor(String tagClass) {
        return "TRuntime." + tagClass;
    }

    /**
     * args goes to String.format as a single argument even when it is an array; debugVarargs
     * passes several.
     */
    public static void debug(String tagClass, String format, Object args) {
        String tag = tagFor(tagClass);
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, String.format(format, args));
        }
    }

    public static void info(String tagClass, String format, Object args) {
        String tag = tagFor(tagClass);
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format(format, args));
        }
    }

    public static void debugVarargs(String tagClass, String format, Object... args) {
        String tag = tagFor(tagClass);
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, String.format(format, args));
        }
    }

    public static void warn(String tagClass, String format, Object args) {
        String tag = tagFor(tagClass);
        if (Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, String.format(format, args));
        }
    }

    /**
     * format is logged as-is, without formatting, together with the throwable's stack trace.
     */
    public static void error(String tagClass, String format, Throwable throwable) {
        String tag = tagFor(tagClass);
        if (Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, format, throwable);
        }
    }
}

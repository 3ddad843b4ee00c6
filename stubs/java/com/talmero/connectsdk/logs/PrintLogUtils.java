package com.talmero.connectsdk.logs;

import android.content.Context;
import android.util.Log;

/* Stand-in for the TalmeRo connect SDK's log helper (vendor SDK, not served by any registry).
 * Logs to logcat when debug is on. */
public final class PrintLogUtils {
    private static boolean debug;

    private PrintLogUtils() {}

    public static void init(Context context, boolean debugEnabled, String userId) { debug = debugEnabled; }

    public static void printLog(String tag, String message) {
        if (debug) Log.d(tag, message);
    }

    public static void printException(String tag, Throwable throwable) {
        if (debug) Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void printException(String tag, Throwable throwable, String message) {
        if (debug) Log.e(tag, message, throwable);
    }
}

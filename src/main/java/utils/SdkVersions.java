package utils;

import android.os.Build;

/** Android version checks. */
public final class SdkVersions {

    private SdkVersions() {
    }

    /** Android 10 and later keep apps' files in scoped storage (no write permission for the gallery). */
    public static boolean hasScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}

@file:JvmName("VersionUtils")

package app.api.model

import android.app.Application
import android.os.Build

// ============================================================================
// App Version
// ============================================================================

fun Application.getAppVersion(): String {
    val versionName =
        packageManager
            .getPackageInfo(packageName, 0)
            .versionName
    // Keeps the text before the first "-", for example "3.2.1-beta" gives "3.2.1". A null
    // versionName throws.
    return versionName!!.split("-")[0]
}

// ============================================================================
// Version Validation
// ============================================================================

/**
 * Compares two dot-separated version strings numerically and returns true if [providedVersion]
 * is greater than or equal to [requiredVersion].
 *
 * Components are compared left-to-right. A component with a higher value satisfies the check
 * immediately (higher major version wins regardless of minor/patch); all components equal is
 * "at least". For example, provided "10.0.0" against required "10.0.1" → false, because the patch
 * `0` is below `1`.
 */
fun isVersionAtLeast(requiredVersion: String, providedVersion: String): Boolean {
    // Every component must be a plain integer; a component like "2a" throws NumberFormatException.
    val v1 = providedVersion.split(".").map { it.toInt() }
    val v2 = requiredVersion.split(".").map { it.toInt() }
    // Missing components count as 0. Provided "2.1" against required "2.1.5" gives false.
    // Provided "2.1.5" against required "2.1" gives true.
    for (i in 0 until maxOf(v1.size, v2.size)) {
        val p = v1.getOrElse(i) { 0 }
        val r = v2.getOrElse(i) { 0 }
        if (p != r) return p > r
    }
    return true
}

// ============================================================================
// Android Version
// ============================================================================

/**
 * Returns true if the device is running Android 11 or later.
 */
fun isAndroid11OrLater() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

/**
 * Returns true if the device is running Android 13 or later.
 */
fun isAndroid13OrLater() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

// ============================================================================
// Update Check
// ============================================================================

/**
 * Returns true if the installed app version is below the [minVersion] required by the backend. If
 * [minVersion] is null, there is no enforced minimum (update not required).
 */
fun Application.isUpdateRequired(minVersion: String?): Boolean {
    // A null minVersion means there is no minimum, so no update is required.
    return minVersion?.let { !isVersionAtLeast(minVersion, getAppVersion()) } ?: false
}

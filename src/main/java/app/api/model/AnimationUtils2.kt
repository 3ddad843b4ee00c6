@file:JvmName("AnimationUtils2")

package app.api.model

import android.content.Context
import android.provider.Settings
import androidx.annotation.IntegerRes

// ============================================================================
// Animation Configuration
// ============================================================================

/** Gets an integer resource value through the application context. */
fun Context.getIntegerResource(@IntegerRes resId: Int): Int {
    return applicationContext.resources.getInteger(resId)
}

/**
 * Gets the system's long animation duration setting.
 *
 * @return The long animation duration in milliseconds.
 */
fun Context.getLongAnimTime(): Int {
    return getIntegerResource(android.R.integer.config_longAnimTime)
}

/**
 * Gets the system's medium animation duration setting.
 *
 * @return The medium animation duration in milliseconds.
 */
fun Context.getMediumAnimTime(): Int {
    return getIntegerResource(android.R.integer.config_mediumAnimTime)
}

/**
 * Checks if animations are disabled via Developer options.
 *
 * @return True if animators are disabled, false otherwise.
 */
fun Context.areAnimationsDisabled(): Boolean {
    // A missing setting reads as 1f, the normal speed, so animations then count as enabled.
    val animatorDurationScale = Settings.Global.getFloat(
        contentResolver,
        Settings.Global.ANIMATOR_DURATION_SCALE,
        1f,  // Default value if setting not found
    )
    // Only an exact 0 counts as disabled; reduced scales such as 0.5 still report animations as
    // enabled.
    return animatorDurationScale == 0f
}

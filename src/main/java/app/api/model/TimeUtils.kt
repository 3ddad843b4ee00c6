@file:JvmName("TimeUtils")

package app.api.model

import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.math.abs
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

// ============================================================================
// Date / Time
// ============================================================================

/** Returns [this] incremented by 1. */
fun Int.increment(): Int = this + 1

/** Returns the duration from now until [targetMillis]. */
fun durationUntil(targetMillis: Long): Duration {
    return durationBetween(System.currentTimeMillis(), targetMillis)
}

/**
 * Returns the duration from now until [millis], the same as [durationUntil]: callers read it as the
 * time left, negative once [millis] has passed.
 */
fun millisSince(millis: Long): Duration = durationUntil(millis)

/** Returns the duration from [startMillis] to [endMillis]. */
fun durationBetween(startMillis: Long, endMillis: Long): Duration {
    // The result is negative when end precedes start, for example start 5000 and end 2000 give
    // −3s.
    return endMillis.toDuration(DurationUnit.MILLISECONDS) -
        startMillis.toDuration(DurationUnit.MILLISECONDS)
}

/**
 * Checks if a timestamp is within 5 minutes of the current time.
 */
fun Long.isWithinFiveMinutes(): Boolean {
    val fiveMinutesInMillis = 5 * 60 * 1000L
    // Either side of now counts; a timestamp exactly 300000 ms away is outside.
    return abs(this - System.currentTimeMillis()) < fiveMinutesInMillis
}

/**
 * Formats a date to the specified date format.
 */
fun Long.formatDate(pattern: String = "dd/MM/yyyy"): String {
    // A new formatter is made per call since SimpleDateFormat is not thread-safe. It uses the
    // default locale and time zone.
    val sdf = SimpleDateFormat(pattern)
    val calendar = Calendar.getInstance().apply {
        timeInMillis = this@formatDate
    }
    return sdf.format(calendar.time)
}

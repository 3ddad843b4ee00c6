package app.api.model

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/** A remaining time split into whole days, hours, minutes and seconds (negative times give zeros). */
data class TimeParts(val days: Int, val hours: Int, val minutes: Int, val seconds: Int) {
    companion object {
        @JvmStatic
        fun fromDuration(duration: Duration): TimeParts {
            if (duration.isNegative()) return TimeParts(0, 0, 0, 0)
            return duration.toComponents { days, hours, minutes, seconds, _ ->
                TimeParts(days.toInt(), hours, minutes, seconds)
            }
        }

        @JvmStatic
        fun fromMillis(millis: Long): TimeParts = fromDuration(millis.milliseconds)

        /** The number with at least two digits, e.g. 7 as "07". */
        @JvmStatic
        fun formatTwoDigits(value: Int): String = String.format("%02d", value)
    }
}

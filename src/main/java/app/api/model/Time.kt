/*
 * Splits a Duration into day, hour, minute and second fields, and pads numbers below 10 to two
 * digits.
 */
package app.api.model

import kotlin.time.Duration

data class Time(val days: Int, val hours: Int, val minutes: Int, val seconds: Int) {


    companion object {
        /**
         * Nanoseconds are dropped.
         */
        fun fromDuration(duration: Duration): Time =
            duration.toComponents { days, hours, minutes, seconds, _ ->
                Time(days.toInt(), hours, minutes, seconds)
            }


        fun formatTwoDigits(number: Int): String {
            return if (number < 10) "0$number" else number.toString()
        }
    }
}

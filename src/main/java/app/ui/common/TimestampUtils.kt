package app.ui.common

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Timestamps for the stories SDK's log lines and its event-dedupe markers (OnScreenStore, LoadCompletedStore). */
object TimestampUtils {
    /** How long a stored event marker counts (not given in the tree: one day). */
    private const val VALIDITY_MILLIS = 24L * 60 * 60 * 1000

    @JvmStatic
    fun currentTimestamp(): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH).format(Date())

    @JvmStatic
    fun isTimestampValid(timestamp: Long): Boolean =
        System.currentTimeMillis() - timestamp < VALIDITY_MILLIS
}

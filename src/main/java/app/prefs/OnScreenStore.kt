/*
 * Tracks impressions by storing the current time under each token, then checking whether that time
 * passes TimestampUtils validation.
 */
package app.prefs

import android.content.Context
import app.ui.common.TimestampUtils

/**
 * Data store to keep impression events.
 */
internal class OnScreenStore(
    context: Context,
    statusKey: String = "stryly-on-screen-event"
) : PreferenceStore(context, statusKey) {

    internal fun hasRecorded(token: String): Boolean {
        // A missing or non-Long entry means the token has not been recorded.
        val timestamp = readValue(token) as? Long
        return timestamp?.let {
            TimestampUtils.isTimestampValid(timestamp)
        } ?: false
    }

    internal fun markOnScreen(token: String) {
        writeValue(token, System.currentTimeMillis())
    }
}

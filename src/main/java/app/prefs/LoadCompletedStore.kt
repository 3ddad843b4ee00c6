/*
 * Records load-completed timestamps keyed by request type and token, then checks whether a valid
 * one exists.
 */
package app.prefs

import android.content.Context
import app.ui.common.TimestampUtils
import o9.RequestType

internal class LoadCompletedStore(
    context: Context,
    statusKey: String = "stryly-load-completed-event"
) : PreferenceStore(context, statusKey) {

    internal fun saveTimestamp(timestamp: Long?, requestType: RequestType, token: String) {
        // The key is the request type name, a bar, then the token, e.g. "X|t1"; a null timestamp
        // writes nothing.
        writeValue("${requestType.name}|$token", timestamp)
    }

    internal fun hasTimestamp(requestType: RequestType, token: String): Boolean {
        // A missing or non-Long entry gives false; otherwise TimestampUtils decides.
        val timestamp = readValue("${requestType.name}|$token") as? Long
        return timestamp?.let {
            TimestampUtils.isTimestampValid(timestamp)
        } ?: false
    }
}

/*
 * Stores a string, shortening any over 100 characters to 97 plus an ellipsis.
 */
package app.analytics

import android.os.Bundle

fun Bundle.putTruncatedString(key: String, value: String?) {
    var value = value
    if (value != null && value.length > 100) {
        value = value.substring(0, 97) + "..."
    }
    putString(key, value)
}

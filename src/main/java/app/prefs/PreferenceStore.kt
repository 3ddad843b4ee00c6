/*
 * Base wrapper over one SharedPreferences file named by statusKey; subclasses build string keys
 * and go through readValue and writeValue.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

internal open class PreferenceStore(
    context: Context,
    statusKey: String,
    preferenceName: Int = Context.MODE_PRIVATE
) {
    internal val preferences: SharedPreferences by lazy {
        context.getSharedPreferences(
            statusKey,
            preferenceName
        )
    }

    /**
     * Returns the raw stored object; callers cast it with as?, so a wrong type reads as null.
     */
    internal fun readValue(key: String) = preferences.all[key]
    internal fun writeValue(key: String, value: Any?) {
        preferences.edit {
            // Only these five types are stored; any other value, including null, leaves the key
            // unchanged.
            when (value) {
                is String -> putString(key, value)
                is Long -> putLong(key, value)
                is Int -> putInt(key, value)
                is Boolean -> putBoolean(key, value)
                is Float -> putFloat(key, value)
            }
        }
    }
}

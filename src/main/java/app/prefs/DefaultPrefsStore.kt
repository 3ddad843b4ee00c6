/*
 * Plain PreferenceStore over the given preference file, adding no behaviour.
 */
package app.prefs

import android.content.Context

internal class DefaultPrefsStore(context: Context, statusKey: String) :
    PreferenceStore(context, statusKey)

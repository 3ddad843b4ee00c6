package app.prefs

import android.content.Context

/**
 * Data store to keep a seen flag.
 */
internal class SeenFlagStore(
    context: Context,
    statusKey: String
) : PreferenceStore(context, statusKey) {
    /**
     * Returns false when "seen" is absent or not stored as a Boolean.
     */
    internal fun isSeen() = readValue("seen") as? Boolean ?: false
}

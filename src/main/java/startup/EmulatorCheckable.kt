package startup

import android.content.Context

/** A start-up check that blocks the app on an emulator (EmulatorBlocker). */
interface EmulatorCheckable {
    fun requiredPermissions(): List<String>

    fun check(context: Context)
}

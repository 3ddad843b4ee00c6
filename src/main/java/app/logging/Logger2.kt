/*
 * Writes debug, warning and error messages to Logcat under one tag and forwards them, prefixed
 * with their severity, to an optional listener. Each message is stamped with a timestamp and a
 * per-process session ID.
 */
package app.logging

import android.util.Log
import app.ui.common.TimestampUtils
import com.fentavio.peltedor.log.PeltedorLogLevel
import com.fentavio.peltedor.log.PeltedorLogListener
import java.util.Locale
import java.util.UUID

internal object Logger2 {
    var listener: PeltedorLogListener? = null
    /**
     * Each method emits only when level compares at or below that method's severity; the default
     * is OFF.
     */
    var level: PeltedorLogLevel = PeltedorLogLevel.OFF

    /**
     * Generated once on first use and reused for every message until the process ends.
     */
    val sessionId: String by lazy { 
        UUID.randomUUID().toString().uppercase(Locale.ENGLISH) 
    }

    fun debug(message: String) {
        if (level <= PeltedorLogLevel.DEBUG) {
            val debugMessage = "${TimestampUtils.currentTimestamp()}|$sessionId|$message"
            Log.d("[Peltedor]", debugMessage)
            listener?.onSTRLogReceived("DEBUG|$debugMessage")
        }
    }

    fun warn(message: String) {
        if (level <= PeltedorLogLevel.WARNING) {
            val warnMessage = "${TimestampUtils.currentTimestamp()}|$sessionId|$message"
            Log.w("[Peltedor]", warnMessage)
            listener?.onSTRLogReceived("WARN|$warnMessage")
        }
    }

    fun error(message: String) {
        if (level <= PeltedorLogLevel.ERROR) {
            val errorMessage = "${TimestampUtils.currentTimestamp()}|$sessionId|$message"
            Log.e("[Peltedor]", errorMessage)
            listener?.onSTRLogReceived("ERROR|$errorMessage")
        }
    }
}

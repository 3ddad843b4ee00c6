/*
 * Sends messages to java.util.logging, with INFO kept as INFO and every other type sent as
 * WARNING. An optional toggle alternates a marker in front of the tag on each toggled call.
 */
package app.logging2

import android.util.Log
import java.util.logging.Level
import java.util.logging.Logger

abstract class LogHelper {

    companion object {

        /**
         * Shared by all calls, it switches between 0 and 1 and changes only on toggled calls.
         */
        private var level = 0
        private val markers = arrayOf(". ", " .")

        /**
         * For example, starting from level 0, a toggled "X" becomes " .X" and the next becomes ".
         * X". Untoggled calls leave the tag and level unchanged.
         */
        private fun prefix(tag: String, toggleLevel: Boolean): String {
            var tag: String = tag
            if (toggleLevel) {
                level = level xor 1
                tag = markers[level] + tag
            }
            return tag
        }

        fun log(
            logType: Int,
            tag: String,
            message: String?,
            toggleLevel: Boolean,
        ) {
            val prefixedTag = prefix(tag, toggleLevel)
            val logger = Logger.getLogger(if (toggleLevel) prefixedTag else tag)
            // Log.ERROR and Log.DEBUG alike are logged as WARNING.
            if (logType != Log.INFO) {
                logger.log(Level.WARNING, message)
            } else {
                logger.log(Level.INFO, message)
            }
        }
    }
}

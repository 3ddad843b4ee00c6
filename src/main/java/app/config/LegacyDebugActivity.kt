/*
 * An open subclass that adds nothing to DebugActivity.
 */
package app.config

open class LegacyDebugActivity: DebugActivity()

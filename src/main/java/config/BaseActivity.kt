package config

import app.config.DebugActivity

/** Base of the app's activities; screens a logged-out user may open set requiresLogin to false. */
abstract class BaseActivity : DebugActivity() {
    @JvmField
    protected var requiresLogin = true
}

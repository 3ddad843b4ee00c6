package app.api.model

import android.app.Activity
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorInt
import app.res2.ResColor

@Suppress("deprecation")
fun Activity.setTransparentStatusBar() = with(window) {
    clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    decorView.systemUiVisibility = decorView.systemUiVisibility or
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    // Content is laid out behind the bar, and the color comes from the app's status bar resource.
    statusBarColor = context.getColor(ResColor.statusBar)
}

fun Activity.setNotTouchable(boolean: Boolean) {
    if (boolean) {
        // While set, the window takes no touch input until this is called again with false.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
        )
    } else {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }
}

fun Activity.setScreenBrightness(value: Float) {
    val attributes = window.attributes
    // The change only takes effect once the attributes are written back through setAttributes
    // below.
    attributes.screenBrightness = value
    window.setAttributes(attributes)
}

@Suppress("deprecation")
fun Activity.setStatusBarColor(@ColorInt color: Int) {
    window.apply {
        // statusBarColor has no effect while FLAG_TRANSLUCENT_STATUS is set, so the flag is
        // cleared first.
        clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        statusBarColor = color
    }
}

fun Activity.setKeepScreenOn(keepOn: Boolean) {
    // The display stays on only while this window is visible and the flag is set.
    if (keepOn) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}

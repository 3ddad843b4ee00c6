/*
 * A base activity that lets the Crowdin debug tools see every touch and key-up before normal
 * handling. onCreate turns on edge-to-edge drawing, sets the system-bar behaviour and creates the
 * gesture handler. dispatchTouchEvent and onKeyUp pass events to that handler only in dev builds.
 */
package app.config

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.BaseContextWrappingDelegate
import androidx.core.view.WindowCompat

abstract class DebugActivity :
    AppCompatActivity() {

    private lateinit var crowdinGestureHandler: CrowdinManager.DebugGestureHandler


    /**
     * Every delegate the framework asks for is wrapped in BaseContextWrappingDelegate.
     */
    override fun getDelegate(): BaseContextWrappingDelegate = BaseContextWrappingDelegate(super.getDelegate())

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (CrowdinManager.isDebugFeatureEnabled) {
            // The handler's result is ignored, so super always dispatches the touch as well.
            crowdinGestureHandler.dispatchTouch(event)
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        WindowCompat.getInsetsController(window, window.decorView).setSystemBarsBehavior(2)
        // Created after super.onCreate, and the touch and key overrides rely on it being set.
        crowdinGestureHandler = CrowdinManager.DebugGestureHandler(this)
    }


    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (CrowdinManager.isDebugFeatureEnabled) {
            // While the debug feature is on, keys the handler consumes skip super.onKeyUp.
            if (crowdinGestureHandler.handleKeyUp(keyCode)) return true
        }
        // Reached for every key except a consumed second volume-up.
        return super.onKeyUp(keyCode, event)
    }
}

/*
 * Sets up the Crowdin SDK and, in dev builds, lets a tester name and upload screenshots of screens
 * and dialogs. DebugGestureHandler receives an activity's touches and key-ups. A quick double
 * press of volume up flips the shared isEnabled flag. While the flag is on, a long press opens a
 * naming dialog and then uploads the activity, while DialogTouchAttacher gives dialogs their own
 * long press that renders the dialog window to a bitmap. The callbacks report each upload as a
 * message and a log line, and init must run with the Application before any upload.
 */
package app.config

import android.app.Application
import android.app.Dialog
import android.graphics.Bitmap
import android.os.SystemClock
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.res2.ResColor
import app.res2.ResourceIdsL
import dialogs.DialogFactory2
import com.galrevik.stories.Logger2
import com.galrevik.stories.dialog.DialogFactory
import com.lorrorex.platform.Crowdin
import com.lorrorex.platform.CrowdinConfig
import com.lorrorex.platform.data.model.ApiAuthConfig
import com.lorrorex.platform.screenshot.ScreenshotCallback
import app.api.model.captureView
import app.api.model.isDev

object CrowdinManager {

    /**
     * Shared by every nested class, and it starts false, so every capture entry point does nothing
     * until the volume-up toggle flips it. It lives only in memory.
     */
    private var isEnabled = false

    @JvmStatic
    fun init(context: Application) {
        // The distribution hash is always set, while the options inside the if below are added
        // only in dev builds.
        val configBuilder = CrowdinConfig.Builder()
            .withDistributionHash(context.getString(ResourceIdsL.crowdinDistributionHash))

        // Screenshot upload, source language and the API token are configured only when isDev() is
        // true.
        if (isDebugFeatureEnabled) {
            configBuilder
                .withScreenshotEnabled()
                .withSourceLanguage("en")
                .withApiAuthConfig(ApiAuthConfig(context.getString(ResourceIdsL.crowdinApiToken)))
        }

        // Build and init failures are logged instead of thrown, so the app keeps starting without
        // Crowdin.
        try {
            val crowdinConfig = configBuilder.build()
            Crowdin.init(context, crowdinConfig, null)
            Logger2.log(TAG, "Crowdin initialized.")
        } catch (exception: Exception) {
            // The logged cause may be null, so the message is passed separately.
            Logger2.logError(TAG, exception.cause, "Failed to initialize Crowdin: ${exception.message}")
        }
    }

    /**
     * Hands the activity itself to the SDK, and the callback reports the result under the chosen
     * name.
     */
    private fun captureActivityScreenshot(activity: FragmentActivity, screenshotName: String) {
        Crowdin.sendScreenshot(
            activity,
            screenshotName,
            ActivityScreenshotCallback(activity, screenshotName),
        )
    }

    /**
     * Used for dialog captures, which arrive already rendered into a bitmap.
     */
    private fun captureBitmapScreenshot(bitmap: Bitmap, activity: FragmentActivity, screenshotName: String) {
        Crowdin.sendScreenshot(
            bitmap,
            screenshotName,
            BitmapScreenshotCallback(activity, screenshotName),
        )
    }

    private const val TAG = "[CrowdinManager]"

    /**
     * Registers a one-shot callback on parentFragmentManager, so it must run before the dialog
     * resumes. The false flag leaves child fragment managers unobserved. When the mode is off,
     * nothing is registered, so this dialog gets no long press even if the mode is enabled later.
     */
    fun DialogFragment.attachTouchListener(
        activity: FragmentActivity,
    ) {
        if (!isEnabled) return

        parentFragmentManager.registerFragmentLifecycleCallbacks(
            DialogTouchAttacher(this, activity),
            false,
        )
    }


    /**
     * Read fresh from isDev() on every access, it gates both the SDK debug config and all gesture
     * handling.
     */
    val isDebugFeatureEnabled: Boolean
        get() = isDev()


    /**
     * Reached from a long press on the activity. The user names the screenshot first, and the
     * upload happens in the dialog's callback.
     */
    fun showLongPressDialog(activity: FragmentActivity) {
        if (!isEnabled) return

        DialogFactory.showCrowdinScreenshotDialog(activity) { screenshotName ->
            captureActivityScreenshot(activity, screenshotName)
        }
    }

    fun captureViewScreenshot(
        activity: FragmentActivity,
        view: View,
    ) {
        if (!isEnabled) return

        val rootView = activity.window.decorView
        val bgColor = activity.resources.getColor(ResColor.screenshotBackground, null)
        // The bitmap is sized to the activity's decor view and filled with the background colour.
        // It is rendered before the naming dialog opens, so that dialog is not in the image.
        val bitmap = view.captureView(rootView.width, rootView.height, bgColor)

        DialogFactory.showCrowdinScreenshotDialog(activity) { screenshotName ->
            captureBitmapScreenshot(bitmap, activity, screenshotName)
        }
    }

    /**
     * One instance per activity, holding the time of the last volume-up press and a gesture
     * detector.
     */
    class DebugGestureHandler(val activity: FragmentActivity) {

        /**
         * Lazy, so the detector is built on the first touch that arrives while the mode is on.
         */
        private val gestureDetector: GestureDetector by lazy { createGestureDetector() }
        private var lastVolumeUpTime: Long = 0

        private fun createGestureDetector(): GestureDetector {
            return GestureDetector(
                activity,
                LongPressListener(this),
            )
        }

        class LongPressListener(
            private val handler: DebugGestureHandler,
        ) : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(e: MotionEvent) {
                CrowdinManager.showLongPressDialog(handler.activity)
            }
        }

        fun dispatchTouch(event: MotionEvent): Boolean {
            if (isDebugFeatureEnabled && isEnabled) {
                gestureDetector.onTouchEvent(event)
            }
            // Always false, because the detector only observes and the touch still goes to the
            // activity.
            return false
        }

        // A double press of volume up toggles the screenshot mode
        fun handleKeyUp(keyCode: Int): Boolean {
            // Returns true only for a second volume-up within 700 ms. For example, presses at 1000
            // and 1500 ms differ by 500 ms, which is less than 700, so the mode toggles and that
            // key-up is consumed.
            if (!isDebugFeatureEnabled) return false

            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                val now = SystemClock.elapsedRealtime()
                if (now - lastVolumeUpTime < 700) {
                    isEnabled = !isEnabled
                    DialogFactory2.showMessage(
                        activity,
                        if (isEnabled) ResourceIdsL.crowdinEnabled else ResourceIdsL.crowdinDisabled,
                    )
                    // Resetting to 0 makes a third press start a new pair instead of toggling
                    // again.
                    lastVolumeUpTime = 0
                    return true
                }
                // A first or slow press only records its time and returns false, so the key still
                // goes on to super.onKeyUp.
                lastVolumeUpTime = now
            }

            return false
        }
    }

    class DialogTouchAttacher(
        private val fragment: DialogFragment,
        private val activity: FragmentActivity,
    ) : FragmentManager.FragmentLifecycleCallbacks() {

        /**
         * Returns false so the content view still handles the touch normally.
         */
        private fun forwardTouch(
            detector: GestureDetector,
            view: View,
            event: MotionEvent,
        ): Boolean {
            detector.onTouchEvent(event)
            return false
        }

        /**
         * Fires for any fragment resumed on this manager, but it checks only the captured
         * fragment's dialog. While that dialog is null, the callback stays registered. Once the
         * dialog exists, it unregisters so the listener is attached only once.
         */
        override fun onFragmentResumed(fm: FragmentManager, dialogFragment: Fragment) {
            val dialog = fragment.dialog ?: return

            fm.unregisterFragmentLifecycleCallbacks(this)

            val detector = GestureDetector(
                activity,
                DialogLongPressListener(dialog, activity),
            )

            // setOnTouchListener replaces any touch listener already set on the content view.
            dialog.window?.findViewById<ViewGroup>(android.R.id.content)?.setOnTouchListener { view, event ->
                forwardTouch(detector, view, event)
            }
        }

        class DialogLongPressListener(
            private val dialog: Dialog,
            private val activity: FragmentActivity,
        ) : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(e: MotionEvent) {
                // The decor view covers the whole dialog window, not just its content.
                dialog.window?.decorView?.let {
                    CrowdinManager.captureViewScreenshot(activity, it)
                }
            }
        }
    }

    /**
     * Reports the upload of a dialog bitmap, with the same messages as ActivityScreenshotCallback.
     */
    class BitmapScreenshotCallback(
        private val activity: FragmentActivity,
        private val screenshotName: String,
    ) : ScreenshotCallback {

        override fun onSuccess() {
            DialogFactory2.showMessage(
                activity,
                ResourceIdsL.screenshotUploadSucceeded,
                screenshotName,
            )
            Logger2.log(TAG, "Screenshot $screenshotName successfully uploaded to Crowdin")
        }

        override fun onFailure(throwable: Throwable) {
            DialogFactory2.showMessage(
                activity,
                ResourceIdsL.screenshotUploadFailed,
            )
            // Failures are logged at normal level and the message omits the screenshot name.
            Logger2.log(TAG, "Error uploading Crowdin screenshot: $throwable")
        }
    }

    class ActivityScreenshotCallback(
        private val activity: FragmentActivity,
        private val screenshotName: String,
    ) : ScreenshotCallback {

        /**
         * The success message includes the name the user entered.
         */
        override fun onSuccess() {
            DialogFactory2.showMessage(
                activity,
                ResourceIdsL.screenshotUploadSucceeded,
                screenshotName,
            )
            Logger2.log(TAG, "Screenshot $screenshotName successfully uploaded to Crowdin")
        }

        override fun onFailure(throwable: Throwable) {
            DialogFactory2.showMessage(
                activity,
                ResourceIdsL.screenshotUploadFailed,
            )
            Logger2.log(TAG, "Error uploading Crowdin screenshot: $throwable")
        }
    }
}

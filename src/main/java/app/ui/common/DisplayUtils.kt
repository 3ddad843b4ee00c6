package app.ui.common

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.util.DisplayMetrics
import android.util.TypedValue

/**
 * Display size and dp conversion. Uses the metrics of the context given to [initialize], or the
 * system metrics before that.
 */
object DisplayUtils {

    private var displayMetrics: DisplayMetrics? = null

    @JvmStatic
    fun initialize(context: Context) {
        displayMetrics = context.applicationContext.resources.displayMetrics
    }

    private val metrics: DisplayMetrics get() = displayMetrics ?: Resources.getSystem().displayMetrics

    @JvmStatic
    fun dpToPx(dp: Float): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics).toInt()

    @JvmStatic
    fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat())

    /** The display's bounds in pixels, from (0, 0). */
    @JvmStatic
    fun getScreenBounds(): Rect = Rect(0, 0, metrics.widthPixels, metrics.heightPixels)
}

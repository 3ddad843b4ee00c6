@file:JvmName("ViewUtils")

package app.api.model

import android.content.res.Resources
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import app.res2.ResColor
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.ViewCompat

// ============================================================================
// Layout Utilities
// ============================================================================

/**
 * Adjusts a dimension ratio string by considering padding on both edges. Scales the ratio parts by
 * the device width, reducing the width by the padding for the second part.
 *
 * @param itemDimensionRatio Format "width:height" (e.g., "3:4")
 * @param paddingStart Start padding in pixels
 * @param paddingEnd End padding in pixels
 * @return Adjusted dimension ratio string
 * @throws IndexOutOfBoundsException if the ratio string splits into fewer than 2 parts
 */
fun adjustDimensionRatio(itemDimensionRatio: String, paddingStart: Int, paddingEnd: Int): String {
    // Trailing empty parts are dropped, so "3:" leaves one part and ratioParts[1] throws.
    val ratioParts = itemDimensionRatio
        .split(Regex(":"))
        .dropLastWhile { it.isEmpty() }
        .toTypedArray()
    val width = ratioParts[0].toFloat()
    val height = ratioParts[1].toFloat()
    val deviceWidth = Resources.getSystem().displayMetrics.widthPixels.toFloat()
    // Example: "3:4", width 1080 px, padding 16 + 16 gives "3240.0:4192.0". That is 3 × 1080 and 4
    // × 1048.
    return "${width * deviceWidth}:${height * (deviceWidth - (paddingStart + paddingEnd))}"
}

// ============================================================================
// Accessibility Utilities
// ============================================================================

/**
 * Sets the content description and the class name reported to accessibility services.
 */
fun View.setAccessibilityLabel(description: CharSequence, className: CharSequence) {
    // This replaces any accessibility delegate already set on the view.
    accessibilityDelegate = object : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
            // The default node info is filled first, so only className and contentDescription are
            // overridden.
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.className = className
            info.contentDescription = description
        }
    }
}

// ============================================================================
// Window Insets / Edge-to-Edge
// ============================================================================

/**
 * Applies the top and bottom window insets as padding to the view and sets its background color,
 * ensuring content does not overlap with system bars when edge-to-edge is enabled.
 */
fun View.applyWindowInsetsPadding() {
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, windowInsets ->
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
        // Left and right keep the view's current padding; only the vertical padding follows the
        // insets.
        v.setPadding(v.paddingLeft, insets.top, v.paddingRight, insets.bottom)
        v.setBackgroundColor(resources.getColor(ResColor.insetsBackground, null))
        WindowInsetsCompat.CONSUMED
    }
}

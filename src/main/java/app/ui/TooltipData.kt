/*
 * Holds a tooltip's texts, optional icon, anchor view and padding. An iconRes of -1 means no icon,
 * which hasIcon checks, and title and description return the constructor texts.
 */
package app.ui

import android.graphics.RectF
import android.view.View

class TooltipData(
    val titleText: CharSequence,
    val descriptionText: CharSequence,
    val iconRes: Int = -1,
    val isDismissible: Boolean = false,
    val anchorView: View? = null,
    val customPaddingPx: RectF = RectF(0f, 0f, 0f, 0f)
) {
    fun hasIcon(): Boolean = iconRes != -1

    val title: CharSequence get() = titleText
    val description: CharSequence get() = descriptionText

    companion object
}

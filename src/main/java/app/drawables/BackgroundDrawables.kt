package app.drawables

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View

/** Backgrounds built in code for the app's own widgets. */
object BackgroundDrawables {

    /** A rectangle filled with bgColor, corners rounded by radius px, outlined strokeWidth px wide in strokeColor. */
    @JvmStatic
    fun createRoundedBackground(view: View, bgColor: Int, radius: Int, strokeColor: Int, strokeWidth: Int): Drawable =
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radius.toFloat()
            setColor(bgColor)
            setStroke(strokeWidth, strokeColor)
        }
}

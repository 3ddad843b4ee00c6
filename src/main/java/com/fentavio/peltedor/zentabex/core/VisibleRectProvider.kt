/*
 * Reports whether the view can be seen on screen, reading its state fresh each time it is invoked.
 */
package com.fentavio.peltedor.zentabex.core

import android.content.Context
import android.graphics.Rect
import android.view.View

import kotlin.jvm.functions.Function0

// True when the view is shown and its visible area intersects the screen.
internal class VisibleRectProvider(private val view: STRZentaBexView, private val context: Context) : Function0<Boolean> {

    override fun invoke(): Boolean {
        // A view that is fully transparent or detached from any parent counts as not visible, so
        // no rectangle is computed.
        return if (view.visibility == View.VISIBLE && view.alpha != 0f && view.parent != null) {
            val visibleRect = Rect()
            view.getGlobalVisibleRect(visibleRect)
            val screenSize = context.resources.displayMetrics
            // With a 1080x1920 screen, a visible rect from y=2000 to 2400 has no overlap, so this
            // returns false.
            visibleRect.intersect(Rect(0, 0, screenSize.widthPixels, screenSize.heightPixels))
        } else {
            false
        }
    }
}

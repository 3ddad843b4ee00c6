/*
 * Draws a single confetti piece with its top-left corner at the canvas origin. The square variant
 * fills a size-by-size rectangle, and the round variant fills an oval inside that same square.
 */
package app.confetti

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

interface ShapeDrawer {
    fun draw(canvas: Canvas, paint: Paint, size: Float)

    object RectShape : ShapeDrawer {
        override fun draw(canvas: Canvas, paint: Paint, size: Float) =
            canvas.drawRect(0f, 0f, size, size, paint)
    }

    object OvalShape : ShapeDrawer {
        private val bounds = RectF()

        override fun draw(canvas: Canvas, paint: Paint, size: Float) {
            // The indexed set calls RectF.set with left 0, top 0, right size and bottom size. The
            // single bounds object is shared by every call, so each draw overwrites it.
            bounds[0f, 0f, size] = size
            canvas.drawOval(bounds, paint)
        }
    }
}

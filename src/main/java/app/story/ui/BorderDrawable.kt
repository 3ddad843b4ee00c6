/*
 * Draws a rounded-rectangle outline whose lower-right corner extends downward into a pointed tail,
 * sized to the drawable's current bounds. Each draw call rebuilds one reused Path clockwise from
 * the top-left: top edge, top-right arc, right side down into the tail, back up to the bottom
 * edge, then the bottom-left and top-left arcs. The same path is stroked first and then filled.
 * Alpha and colour filters are ignored, so the colours come only from the constructor.
 */
package app.story.ui

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * The three rounded corners (top-left, top-right, bottom-left) use cornerRadius. tailSize is how
 * far the tail hangs below the body's bottom edge, and also its width along that edge. All values
 * are in canvas pixels.
 */
internal class BorderDrawable(
    private val cornerRadius: Float,
    private val tailSize: Int,
    private val strokeWidth: Int,
    private val strokeColor: Int,
    private val fillColor: Int
) : Drawable() {
    // Stroke Paint
    private val strokePaint by lazy {
        // Created lazily on the first draw. The width is converted from the integer strokeWidth
        // constructor value.
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = strokeColor
            strokeWidth = this@BorderDrawable.strokeWidth.toFloat()
            strokeCap = Paint.Cap.ROUND
            isDither = true
        }
    }

    // Fill Paint
    private val fillPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = fillColor
            isDither = true
        }
    }

    // Path for border with tail
    private val path = android.graphics.Path()

    /**
     * Reads bounds on every call, so the shape follows size changes without being rebuilt
     * elsewhere.
     */
    override fun draw(canvas: Canvas) {
        val width = bounds.width()
        val height = bounds.height()
        // Half the stroke width, so a centred stroke stays inside the bounds. For example,
        // strokeWidth 4 gives offset 2, and the top edge is drawn at y = 2.
        val offset = strokeWidth / 2f

        canvas.save()

        // Create the border path
        path.reset()
        path.apply {
            // Start from left top
            moveTo(offset + cornerRadius, offset)

            // Top right corner
            lineTo(width - cornerRadius - offset, offset)
            // Sweeps 90 degrees from 270 (straight up) to 0 (right), turning the top edge into the
            // right side.
            arcTo(
                RectF(
                    width - (2 * cornerRadius) - offset,
                    offset,
                    width - offset,
                    0f + (2 * cornerRadius)
                ),
                270f,
                90f
            )

            // Right side to tail
            lineTo(width - offset, (height - tailSize).toFloat())

            // Right bottom corner
            lineTo(width - offset, height - offset - (tailSize / 11))
            // A 45-degree arc starting at 0 degrees rounds the very tip of the tail before the
            // path turns back up-left.
            arcTo(
                RectF(
                    width - offset - (tailSize.toFloat() / 2),
                    height.toFloat() - (tailSize.toFloat() / 11f),
                    width - offset,
                    height.toFloat() - offset
                ),
                0f,
                45f
            )

            // Bottom right corner
            lineTo(width - offset - tailSize, (height - tailSize).toFloat())
            // The body's bottom edge sits at height - tailSize. For example, with height 100 and
            // tailSize 22 it is at y = 78, and the tail alone reaches the lower 22 pixels.
            lineTo(
                0f + offset + (2 * cornerRadius),
                (height - tailSize).toFloat()
            )

            // bottom left corner
            arcTo(
                RectF(
                    offset,
                    height - (2 * cornerRadius) - tailSize,
                    offset + (2 * cornerRadius),
                    (height - tailSize).toFloat()
                ),
                90f,
                90f
            )
            // Runs up the left side to where the top-left arc begins, one cornerRadius below the
            // top.
            lineTo(
                offset,
                0f + offset + cornerRadius
            )

            // Left top corner
            arcTo(
                RectF(
                    offset,
                    0f + offset,
                    offset + (2 * cornerRadius),
                    0f + offset + (2 * cornerRadius)
                ),
                180f,
                90f
            )
        }
        // The stroke is drawn before the fill, so the fill covers the inner half of the stroke and
        // only the outer half stays visible.
        canvas.drawPath(path, strokePaint)
        canvas.drawPath(path, fillPaint)
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {
        // Not required
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // Not required
    }

    /**
     * Reported as translucent because pixels outside the path, including the area beside the tail,
     * are left untransparent-free, meaning they are never painted and stay transparent.
     */
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}

/*
 * Fades the edges of the children drawn by this FrameLayout by masking them with linear gradients
 * inside an offscreen layer. Each edge has an on/off switch and a gradient size, and a bit in
 * pendingRedrawFlags marks an edge whose rectangle and shader must be rebuilt. onSizeChanged and
 * setPadding set those bits, and dispatchDraw clears each bit as it rebuilds that edge, then draws
 * the children and the masks. Between rebuilds the cached rectangles and paints are reused.
 */
package app.layer

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Shader
import android.widget.FrameLayout

class FadeEdgesLayout(context: Context) : FrameLayout(context) {

    /**
     * These switches and the sizes below are read on every draw, but assigning them sets no
     * rebuild bit, so a new size reaches the cached shader only after a later size or padding
     * change.
     */
    internal var fadeTop = false
    internal var fadeBottom = false
    internal var fadeLeft = false
    internal var fadeRight = true

    internal var gradientSizeTop = 0
    internal var gradientSizeBottom = 0
    internal var gradientSizeLeft = 0
    internal var gradientSizeRight = 0

    // Bits: 1 arriba, 2 abajo, 4 izquierda, 8 derecha; degradados a recalcular
    private var pendingRedrawFlags = 0

    /**
     * Runs while every size still holds its zero initial value, so as written it sets no bits; the
     * first onSizeChanged sets them instead.
     */
    init {
        if (fadeTop && gradientSizeTop > 0) {
            pendingRedrawFlags = pendingRedrawFlags or 1
        }
        if (fadeLeft && gradientSizeLeft > 0) {
            pendingRedrawFlags = pendingRedrawFlags or 4
        }
        if (fadeBottom && gradientSizeBottom > 0) {
            pendingRedrawFlags = pendingRedrawFlags or 2
        }
        if (gradientSizeRight > 0) {
            pendingRedrawFlags = pendingRedrawFlags or 8
        }
    }

    /**
     * DST_IN keeps the children's pixels scaled by the mask's alpha, so each gradient fades the
     * content under it without adding color of its own.
     */
    private val mode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    private val topPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { setXfermode(mode) }
    private val bottomPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { setXfermode(mode) }
    private val leftPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { setXfermode(mode) }
    private val rightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { setXfermode(mode) }

    /**
     * These start empty, so an edge drawn before its first rebuild paints nothing.
     */
    private var topRect: Rect? = Rect()
    private var bottomRect: Rect? = Rect()
    private var leftRect: Rect? = Rect()
    private var rightRect: Rect? = Rect()

    override fun dispatchDraw(canvas: Canvas) {
        val width = width
        val height = height
        // No offscreen layer is made when there is nothing to draw or no edge is enabled.
        if (visibility == GONE || width == 0 || height == 0 ||
            (!fadeTop && !fadeBottom && !fadeLeft && !fadeRight)
        ) {
            super.dispatchDraw(canvas)
            return
        }

        if (pendingRedrawFlags and 1 == 1) {
            pendingRedrawFlags = pendingRedrawFlags and 1.inv()
            // The band is capped at the padded content height; for example, height 200, padding 10
            // on each side and size 300 give a 180-pixel band from y 10 to 190.
            val contentHeight = height - paddingTop - paddingBottom
            val gradientHeight = minOf(gradientSizeTop, contentHeight)
            val l = paddingLeft
            val t = paddingTop
            val r = width - paddingRight
            val b = t + gradientHeight
            topRect?.set(l, t, r, b)
            val shader = LinearGradient(
                l.toFloat(), t.toFloat(), l.toFloat(), b.toFloat(),
                startGradientColors, null, Shader.TileMode.CLAMP
            )
            topPaint.setShader(shader)
        }

        if (pendingRedrawFlags and 4 == 4) {
            pendingRedrawFlags = pendingRedrawFlags and 4.inv()
            val contentWidth = width - paddingLeft - paddingRight
            val gradientWidth = minOf(gradientSizeLeft, contentWidth)
            val l = paddingLeft
            val t = paddingTop
            val r = l + gradientWidth
            val b = height - paddingBottom
            leftRect?.set(l, t, r, b)
            val shader = LinearGradient(
                l.toFloat(), t.toFloat(), r.toFloat(), t.toFloat(),
                startGradientColors, null, Shader.TileMode.CLAMP
            )
            leftPaint.setShader(shader)
        }

        if (pendingRedrawFlags and 2 == 2) {
            pendingRedrawFlags = pendingRedrawFlags and 2.inv()
            val contentHeight = height - paddingTop - paddingBottom
            val gradientHeight = minOf(gradientSizeBottom, contentHeight)
            val l = paddingLeft
            // This anchors the band to the bottom of the content: with height 200, padding 10 and
            // size 50, t = 10 + 180 − 50 = 140 and b = 190.
            val t = paddingTop + contentHeight - gradientHeight
            val r = width - paddingRight
            val b = t + gradientHeight
            bottomRect?.set(l, t, r, b)
            val shader = LinearGradient(
                l.toFloat(), t.toFloat(), l.toFloat(), b.toFloat(),
                endGradientColors, null, Shader.TileMode.CLAMP
            )
            bottomPaint.setShader(shader)
        }

        if (pendingRedrawFlags and 8 == 8) {
            pendingRedrawFlags = pendingRedrawFlags and 8.inv()
            // The same cap applies horizontally, and the band ends at width − paddingRight; for
            // example, width 300, no padding and size 40 give l = 260 and r = 300.
            val gradientX = minOf(gradientSizeRight, width - paddingLeft - paddingRight)
            val l = paddingLeft + (width - paddingLeft - paddingRight) - gradientX
            val t = paddingTop
            val r = l + gradientX
            val b = height - paddingBottom
            rightRect?.set(l, t, r, b)
            val shader = LinearGradient(
                l.toFloat(), t.toFloat(), r.toFloat(), t.toFloat(),
                endGradientColors, null, Shader.TileMode.CLAMP
            )
            rightPaint.setShader(shader)
        }

        // The children and the masks share one layer, so DST_IN only touches what this view drew;
        // restoreToCount composites the result back.
        val saveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null, 31)

        super.dispatchDraw(canvas)

        // Drawing depends on the switch and the size, not on the rebuild bits, so a rectangle
        // computed earlier stays in use.
        if (fadeTop && gradientSizeTop > 0) {
            topRect?.let { canvas.drawRect(it, topPaint) }
        }
        if (fadeBottom && gradientSizeBottom > 0) {
            bottomRect?.let { canvas.drawRect(it, bottomPaint) }
        }
        if (fadeLeft && gradientSizeLeft > 0) {
            leftRect?.let { canvas.drawRect(it, leftPaint) }
        }
        if (fadeRight && gradientSizeRight > 0) {
            rightRect?.let { canvas.drawRect(it, rightPaint) }
        }
        canvas.restoreToCount(saveCount)
    }

    override fun onSizeChanged(newWidth: Int, newHeight: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight)
        // A width change marks the left and right edges (12 = 4 | 8), and a height change marks
        // the top and bottom edges (3 = 1 | 2).
        if (newWidth != oldWidth) pendingRedrawFlags = pendingRedrawFlags or 12
        if (newHeight != oldHeight) pendingRedrawFlags = pendingRedrawFlags or 3
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // The bits are set before super, while the old padding can still be compared.
        if (paddingLeft != left) pendingRedrawFlags = pendingRedrawFlags or 4
        if (paddingTop != top) pendingRedrawFlags = pendingRedrawFlags or 1
        if (paddingRight != right) pendingRedrawFlags = pendingRedrawFlags or 8
        if (paddingBottom != bottom) pendingRedrawFlags = pendingRedrawFlags or 2
        super.setPadding(left, top, right, bottom)
    }

    companion object {
        /**
         * Top and left use these colors, and bottom and right use the reversed pair, so opposite
         * edges fade in mirrored directions.
         */
        private val startGradientColors = intArrayOf(0, -16777216)
        private val endGradientColors = intArrayOf(-16777216, 0)
    }
}

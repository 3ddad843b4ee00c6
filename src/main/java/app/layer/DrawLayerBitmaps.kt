/*
 * Paints each layer's current bitmap onto a canvas at its left and top margins, so later list
 * items overlap earlier ones.
 */
package app.layer

import android.graphics.Canvas
import android.view.ViewGroup
import app.story.ui.LayerView

/**
 * Layers with no current bitmap are skipped; layout params without margins place the bitmap at
 * offset 0.
 */
private fun drawLayers(
    canvas: Canvas,
) = { it: List<LayerView> ->
    it.forEach { item ->
        item.currentBitmap?.let { bitmap ->
            canvas.drawBitmap(
                bitmap,
                (item.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin?.toFloat() ?: 0f,
                (item.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin?.toFloat() ?: 0f,
                null
            )
        }
    }
}

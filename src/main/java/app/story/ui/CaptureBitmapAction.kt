/*
 * Captures this layer's own bitmap, not its parent's, when invoked.
 */
package app.story.ui

import android.graphics.Bitmap

internal class CaptureBitmapAction(
    private val layer: StoryLayer
) : () -> Bitmap? {
    override fun invoke(): Bitmap? {
        return layer.captureBitmap(false)
    }
}

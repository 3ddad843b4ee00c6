/*
 * Immutable settings for one image load, read by CoilImageLoader; toString lists every field by
 * name.
 */
package app.imageloader

import android.widget.ImageView
import androidx.annotation.DrawableRes

data class ImageFetcherOptions(
    val crossFade: Boolean = false,
    @DrawableRes val placeholderRes: Int? = null,
    @DrawableRes val errorRes: Int? = null,
    val widthPx: Int = 0,
    val heightPx: Int = 0,
    internal val imageTransformation: ImageTransformation? = null,
    val scale: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP,
    val errorScale: ImageView.ScaleType = ImageView.ScaleType.CENTER_INSIDE,
) {
    override fun toString(): String {
        return "ImageFetcherOptions(" +
            "crossFade=$crossFade, " +
            "placeholderRes=$placeholderRes, " +
            "errorRes=$errorRes, " +
            "widthPx=$widthPx, " +
            "heightPx=$heightPx, " +
            "imageTransformation=$imageTransformation, " +
            "scale=$scale, " +
            "errorScale=$errorScale" +
            ")"
    }
}

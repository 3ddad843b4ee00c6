/*
 * A ProgressBar whose progress drawable is a layered resource, with its background and progress
 * layers tinted from the config and its range set to 0 to 1000. The init block runs in a fixed
 * order: it sets the drawable first, then applies colors, then resets progress.
 */
package zentabex.ui

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import app.peltedor.DrawableIds
import com.fentavio.peltedor.zentabex.config.PeltedorZentaBexConfig

internal class StoryProgressBar(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        private val config: PeltedorZentaBexConfig
) : ProgressBar(context, attrs, defStyleAttr) {

    init {
        // This must run before applyColors, because progressLayerDrawable casts progressDrawable
        // to LayerDrawable and throws ClassCastException if the resource is another drawable type.
        progressDrawable = AppCompatResources.getDrawable(
                context, DrawableIds.b
        )
        // Accessibility services skip this bar.
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO

        applyColors()

        resetProgress()
    }

    // region View Ops
    private val progressLayerDrawable: LayerDrawable
        get() = progressDrawable as LayerDrawable

    internal val currentPlayTime: Long
        get() {
            return 0L
        }

    /**
     * Without a peltedorStyle override, index 1 tints the background and index 0 the progress.
     */
    fun applyColors() {
        DrawableCompat.setTint(
                progressLayerDrawable.findDrawableByLayerId(android.R.id.background),
                config.peltedorStyle?.progressBackgroundColor ?: config.story.progressBarColor[1]
        )

        DrawableCompat.setTint(
                progressLayerDrawable.findDrawableByLayerId(android.R.id.progress),
                config.peltedorStyle?.progressColor ?: config.story.progressBarColor[0]
        )

    }

    /**
     * With max fixed at 1000, progress is counted in thousandths, so a progress of 250 draws a
     * quarter-filled bar.
     */
    fun resetProgress() {
        progress = 0
        max = 1000
    }
}

/*
 * Drives a story's progress bar, made of a tinted seek bar and a countdown timer that moves it
 * forward and reports elapsed time. Setting peltedorItem puts the bar into the layout and resets
 * it. start then times from a given offset, and when the timer finishes, state is reset before
 * onTimeCompleted runs. onTimeUpdated and onTimeCompleted must be assigned before start, because
 * the timer callbacks call them without checks.
 */
package peltedor.ui

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.LayerDrawable
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatSeekBar
import app.peltedor.DimenIds
import app.peltedor.DrawableIds
import app.story.model.StoryItem
import app.ui.common.CountdownTimer
import com.fentavio.peltedor.zentabex.config.PeltedorZentaBexConfig
import h1.a_2
import kotlin.properties.Delegates

internal class FeedStoryProgress(
    private val layout: ViewGroup,
    private val config: PeltedorZentaBexConfig
) {

    /**
     * Created on first access. The style's colors are used if set; otherwise progressBarColor
     * index 1 tints the track and index 0 tints the filled part.
     */
    val seekBar by lazy {
        val seekBar = AppCompatSeekBar(layout.context)
        val progressBarDrawable = a_2.e(layout.context, DrawableIds.str_progress_bar)!! as LayerDrawable
        progressBarDrawable.findDrawableByLayerId(android.R.id.background).setColorFilter(
            PorterDuffColorFilter(
                config.peltedorStyle?.backgroundColor ?: config.story.progressBarColor[1],
                PorterDuff.Mode.SRC_IN,
            )
        )
        progressBarDrawable.findDrawableByLayerId(android.R.id.progress).setColorFilter(
            PorterDuffColorFilter(
                config.peltedorStyle?.progressColor ?: config.story.progressBarColor[0],
                PorterDuff.Mode.SRC_IN,
            )
        )
        seekBar.progressDrawable = progressBarDrawable
        seekBar.thumb = a_2.e(layout.context, DrawableIds.str_progress_thumb)
        seekBar.setPadding(
            layout.resources.getDimensionPixelSize(DimenIds.str_seek_bar_padding_left),
            layout.resources.getDimensionPixelSize(DimenIds.str_seek_bar_padding_top),
            layout.resources.getDimensionPixelSize(DimenIds.str_seek_bar_padding_right),
            layout.resources.getDimensionPixelSize(DimenIds.str_seek_bar_padding_bottom)
        )
        seekBar.setOnSeekBarChangeListener(SeekBarListener(this))
        seekBar
    }

    private var timer: CountdownTimer? = null

    lateinit var onTimeUpdated: (Long, Long) -> Unit
    lateinit var onTimeCompleted: () -> Unit

    /**
     * Used as the length whenever start gets a null duration.
     */
    var durationMillis = 7000L
    private var elapsedTime = 0L
    var isRunning = false
        private set
    var isSeeking = false

    var onUserSeek: ((Long) -> Unit)? = null
    var onSeekStarted: (() -> Unit)? = null
    var onSeekEnded: (() -> Unit)? = null

    var onSeekProgressChanged: ((Long?) -> Unit)? = null

    internal fun start(duration: Long?, elapsedTime: Long) {
        isRunning = true
        this.elapsedTime = elapsedTime
        this.durationMillis = duration ?: 7000L
        // Example: 3500 ms elapsed of 7000 with a max of 1000 places the bar at 500.
        seekBar.progress = ((elapsedTime / durationMillis.toDouble()) * seekBar.max).toInt()
        // The timer runs only for the remaining time and ticks once per bar step, so 7000 ms over
        // 1000 steps gives a 7 ms interval.
        timer = CountdownTimer(
            layout.context,
            durationMillis - elapsedTime,
            durationMillis / seekBar.max
        ).apply {
            onFinish = {
                reset()
                onTimeCompleted.invoke()
            }

            // While the user drags the bar, ticks neither move it nor report time
            onTick = {
                if (!this@FeedStoryProgress.isSeeking) {
                    // The tick value is offset by the starting elapsedTime, so a resumed story
                    // keeps counting from where it left off.
                    this@FeedStoryProgress.seekBar.progress =
                        (((it + this@FeedStoryProgress.elapsedTime * 1f) / durationMillis) * seekBar.max).toInt()
                    onTimeUpdated.invoke(it + this@FeedStoryProgress.elapsedTime, durationMillis)
                }
            }
        }.start()
    }

    internal var peltedorItem: StoryItem? by Delegates.observable<StoryItem?>(null) { _, _,
                                                                                     item ->
        if (item == null) {
            // Clearing the item leaves the bar and the timer untouched.
            return@observable
        }

        // The bar becomes the layout's only child and spans its full width.
        layout.removeAllViews()
        layout.addView(seekBar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))

        reset()
    }

    internal fun reset() {
        // The callbacks are detached as well as cancelled, so the old timer's callbacks no longer
        // reach this instance.
        timer?.cancel()
        timer?.onFinish = null
        timer?.onTick = null
        timer = null

        seekBar.progress = 0
        // start uses this max of 1000 for both the initial position and the tick interval.
        seekBar.max = 1000
        elapsedTime = 0
        isRunning = false
    }
}

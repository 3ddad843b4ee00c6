/*
 * Turns user drags on a seek bar into playback times for the seek host by scaling progress by the
 * item's duration over the bar's maximum. Starting a drag notifies the host and sets isSeeking.
 * Ending a drag clears the flag, then either completes the item when the thumb is at the maximum
 * or seeks to the computed time.
 */
package peltedor.ui

import android.widget.SeekBar

internal class SeekBarListener(
    private val seekHost: FeedStoryProgress
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (seekBar == null || !fromUser) return
        val item = seekHost.peltedorItem()
        val duration = item?.duration
        // For example, a duration of 10000 with progress 25 of a maximum of 100 gives 2500; with
        // no duration the time is 0.
        val currentTime = if (duration != null) (duration * (1f * progress / (seekBar.max))).toLong() else 0L
        seekHost.onSeekProgressChanged(currentTime)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        if (seekBar == null) return
        seekHost.onUserSeekStarted()
        seekHost.isSeeking = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (seekBar == null) return
        val item = seekHost.peltedorItem() ?: return

        seekHost.onUserSeekEnded()
        seekHost.isSeeking = false

        // Releasing the thumb at the very end resets the host and completes the item instead of
        // seeking.
        if (seekBar.progress == seekBar.max) {
            seekHost.reset()
            seekHost.onTimeCompleted()
        } else {
            val duration = item.duration ?: 0L
            val currentTime = (duration * (1f * seekBar.progress / (seekBar.max))).toLong()
            seekHost.onUserSeek(currentTime)
        }
    }
}

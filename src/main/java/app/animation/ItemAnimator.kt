package app.animation

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/**
 * Item animator whose view animations the *AnimatorListener classes finish: the running holders
 * per kind, and dispatchFinishedWhenDone once a list empties. Failures are sent to errorReporter.
 */
abstract class ItemAnimator : SimpleItemAnimator() {
    val addAnimations = ArrayList<RecyclerView.ViewHolder>()
    val moveAnimations = ArrayList<RecyclerView.ViewHolder>()
    val removeAnimations = ArrayList<RecyclerView.ViewHolder>()
    val changeAnimations = ArrayList<RecyclerView.ViewHolder>()
    val errorReporter = ErrorReporter { com.galrevik.stories.Logger2.error("[ItemAnimator]", it, "animation") }

    class ChangeInfo(val oldHolder: RecyclerView.ViewHolder, val newHolder: RecyclerView.ViewHolder)

    fun interface ErrorReporter {
        fun report(e: Exception)
    }

    fun dispatchFinishedWhenDone() {
        if (!isRunning) dispatchAnimationsFinished()
    }
}

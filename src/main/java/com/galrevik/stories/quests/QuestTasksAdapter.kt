/*
 * Shows the tasks of one quest in a RecyclerView, one item_quest_task row each, with an animated
 * icon filled to the task's completion fraction, a progress label and a status icon. The questId
 * given to the adapter is shared by every row. It is sent with the tapped task's earning action to
 * QuestCallback.onQuestResult and to TrackingDispatcher. The compact and interactive flags decide
 * whether the status icon is hidden and whether rows react to taps, and only unfinished tasks get
 * a click listener.
 */
package com.galrevik.stories.quests

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.TrackingDispatcher
import app.res2.Layouts
import app.res2.ResColor
import app.res2.ResDrawable
import app.res2.Strings
import app.res2.ViewIds
import com.airbnb.lottie.LottieAnimationView
import com.galrevik.stories.model.QuestTask
import androidx.core.content.ContextCompat

class QuestTasksAdapter(
    private val questId: String,
    private val tasks: List<QuestTask>,
    private val compact: Boolean = false,
    private val interactive: Boolean = true,
    private val listener: QuestCallback,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(Layouts.item_quest_task, parent, false)
        return TaskViewHolder(view)
    }

    /**
     * The cast holds because onCreateViewHolder only creates TaskViewHolder.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as TaskViewHolder).bind(tasks[position])
    }

    override fun getItemCount() = tasks.size

    inner class TaskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconAnimation: LottieAnimationView = itemView.findViewById(ViewIds.task_icon)
        private val progressText: TextView = itemView.findViewById(ViewIds.task_progress)
        private val titleText: TextView = itemView.findViewById(ViewIds.task_title)
        private val statusIcon: ImageView = itemView.findViewById(ViewIds.task_status)

        fun bind(questTask: QuestTask) {
            // With zero progress the animation is stopped and reset to its start.
            if (questTask.progress > 0) {
                // The fraction of the goal is used as the animation's end point: progress 3 of
                // goal 4 plays the animation from 0 to 0.75 and stops there.
                val progress = questTask.progress.toFloat() / questTask.goal
                iconAnimation.setMinAndMaxProgress(0f, progress)
                iconAnimation.playAnimation()
            } else {
                // Cancelling first stops any animation still running from a previous bind before
                // progress is set back to 0.
                iconAnimation.cancelAnimation()
                iconAnimation.progress = 0f
            }

            // The label is a format string filled with progress and goal, for example 3 and 4,
            // both passed as strings.
            val label = itemView.context.getString(Strings.quest_task_progress)
            progressText.text = String.format(label, questTask.progress.toString(), questTask.goal.toString())
            titleText.text = questTask.title

            // Compact, non-interactive rows hide the status icon; otherwise it shows
            // whether the task is completed.
            if (compact && !interactive) {
                // INVISIBLE keeps the icon's space, so the row keeps the same layout as in the
                // other modes.
                statusIcon.visibility = View.INVISIBLE
            } else {
                val checked = questTask.isCompleted
                statusIcon.setImageDrawable(
                    if (checked) {
                        val variantIcon =
                            ContextCompat.getDrawable(
                                itemView.context,
                                ResDrawable.ic_task_completed
                            )
                        // mutate gives this drawable its own state, so the tint does not change
                        // other uses of the same drawable resource; a null drawable leaves the
                        // icon empty.
                        variantIcon?.mutate()?.apply {
                            val color = ResColor.task_completed_tint
                            setTint(itemView.resources.getColor(color, null))
                        }
                    } else {
                        ContextCompat.getDrawable(
                            itemView.context,
                            ResDrawable.ic_task_pending
                        )
                    }
                )
            }

            if (interactive) {
                if (!questTask.isCompleted) {
                    // Reports the task's earning action and tracks the tap, both using the
                    // adapter-wide questId.
                    itemView.setOnClickListener {
                        listener.onQuestResult(
                            questId,
                            questTask.earningAction
                        )
                        TrackingDispatcher.onQuestTaskAction(
                            itemView.context,
                            questId,
                            questTask.id,
                            questTask.earningAction
                        )
                    }
                } else {
                    // Cleared because a recycled holder may still have the listener set while it
                    // showed an unfinished task.
                    itemView.setOnClickListener(null)
                }
            }
        }
    }
}

/*
 * Shows quests in a RecyclerView, one item_quest row per quest, and forwards a row tap to
 * QuestCallback.onQuestUpdated with that row's quest. Each bind picks one of three row states in
 * order: claimable, in progress (summed task progress above zero), or not started. Because holders
 * are recycled, every bind sets the image filter and alpha, the time and action texts, and the
 * extra label's visibility again, so no state from a previous quest remains.
 */
package com.galrevik.stories.quests

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res2.Layouts
import app.res2.Strings
import app.res2.ViewIds
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.model.Quest
import com.google.android.material.imageview.ShapeableImageView
import app.api.model.formatDate
import app.api.model.millisSince
import app.api.model.setGrayscale

class QuestListAdapter(
    private val listOfQuests: List<Quest>,
    private val listener: QuestCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(Layouts.item_quest, parent, false)
        return QuestViewHolder(view)
    }

    /**
     * The cast holds because onCreateViewHolder only creates QuestViewHolder.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as QuestViewHolder).bind(listOfQuests[position])
    }

    override fun getItemCount() = listOfQuests.size

    inner class QuestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val actionText: TextView = itemView.findViewById(ViewIds.quest_action)
        private val titleText: TextView = itemView.findViewById(ViewIds.quest_title)
        private val subtitleText: TextView = itemView.findViewById(ViewIds.quest_subtitle)
        private val timeText: TextView = itemView.findViewById(ViewIds.quest_time)
        private val extraText: TextView = itemView.findViewById(ViewIds.extra_text)
        private val imageView: ShapeableImageView = itemView.findViewById(ViewIds.quest_image)

        /**
         * Sums progress and goal over all tasks before dividing, so tasks weigh by their goal:
         * tasks at 2/5 and 1/5 give 3/10 = 0.3.
         */
        private fun calculateProgress(quest: Quest): Float {
            val progress =
                quest.tasks.fold(0, { acc, task -> acc + task.progress })
            val goal = quest.tasks.fold(0, { acc, task -> acc + task.goal })
            return progress.toFloat() / goal
        }

        private fun bindImage(quest: Quest) {
            // A negative duration from millisSince is treated as expired, which greys the image
            // and halves its opacity.
            val expired = millisSince(quest.endDate.toLong()).isNegative()
            if (expired) {
                imageView.setGrayscale()
                imageView.alpha = 0.5f
            } else {
                // Reset explicitly because a recycled view may still carry the grayscale filter
                // and reduced alpha.
                imageView.clearColorFilter()
                imageView.alpha = 1f
            }
            CokeApplication.imageLoader.loadInto(imageView, quest.imageUrl, app.imageloader.ImageFetcherOptions(), null, null)
        }

        fun bind(quest: Quest) {
            titleText.text = quest.title
            subtitleText.text = quest.subtitle

            bindImage(quest)

            val progress = calculateProgress(quest)
            when {
                // Claimable is checked before progress, and claimEndDate must be non-null whenever
                // isClaimable is true, or the !! throws.
                quest.isClaimable -> {
                    timeText.text =
                        itemView.resources.getString(
                            Strings.quest_claim_until,
                            quest.claimEndDate!!.toLong().formatDate()
                        )
                    actionText.text = itemView.resources.getString(Strings.quest_claim)
                    extraText.visibility = View.GONE
                }

                progress > 0 -> {
                    // Splits the duration into whole days plus remainders: 26 hours 5 minutes
                    // gives days 1, hours 2, minutes 5, shown as 1d:2h:5m.
                    val timeLeftMillis = millisSince(quest.endDate.toLong())
                    val days = timeLeftMillis.inWholeDays
                    val hours = timeLeftMillis.inWholeHours % 24
                    val minutes =
                        timeLeftMillis.inWholeMinutes % 60
                    timeText.text =
                        itemView.resources.getString(
                            Strings.quest_time_left, "${days}d:${hours}h:${minutes}m"
                        )

                    actionText.text = itemView.resources.getString(
                        Strings.quest_continue
                    )
                    extraText.visibility = View.GONE
                }

                else -> {
                    // Zero summed progress means the quest is not started, and only this state
                    // shows the new label.
                    timeText.text =
                        itemView.resources.getString(
                            Strings.quest_ends_on,
                            quest.endDate.toLong().formatDate()
                        )
                    actionText.text = itemView.resources.getString(
                        Strings.quest_start
                    )
                    extraText.visibility = View.VISIBLE
                    extraText.text = extraText.resources.getString(
                        Strings.quest_new_label
                    ) + " \uD83C\uDF89" // add a party emoji
                }
            }

            // Replaced on each bind so the tap reports the quest currently bound, not one from an
            // earlier use of the holder.
            itemView.setOnClickListener {
                listener.onQuestUpdated(quest)
            }
        }
    }
}

/*
 * Shows a paged list of quests, one row per Quest, filled in by an inner view holder that loads
 * the image, title, subtitle, timing and status, and also a nested task list for active quests
 * that are not claimable. The adapter's type decides for every row whether the active or the
 * inactive binding logic runs. The listener is passed both to row clicks and to each nested
 * QuestTasksAdapter. PagingDataAdapter supplies the rows and diffs pages with diffCallback, and
 * onBindViewHolder goes through bindQuest to the holder's bind.
 */
package app.quests

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res2.LayoutIds
import app.res2.ResColor
import app.res2.StringIds
import app.res2.ViewIds
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.model.Quest
import com.galrevik.stories.quests.QuestCallback
import com.galrevik.stories.quests.QuestTasksAdapter
import com.galrevik.stories.quests.QuestsFragment
import com.google.android.material.imageview.ShapeableImageView
import app.api.model.formatDate
import app.api.model.millisSince
import app.api.model.resetGrayscale
import app.api.model.setGrayscale

internal class QuestsAdapter(private val type: QuestsFragment.QuestType, private val listener: QuestCallback) : PagingDataAdapter<Quest, QuestsAdapter.QuestViewHolder>(diffCallback) {


    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<Quest>() {
            override fun areItemsTheSame(oldItem: Quest, newItem: Quest): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: Quest, newItem: Quest): Boolean {
                return oldItem.questId == newItem.questId
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The row is inflated with attachToRoot false because RecyclerView attaches it itself.
        val binding = inflater.inflate(LayoutIds.item_quest, parent, false)
        return QuestViewHolder(binding)
    }

    override fun onBindViewHolder(holder: QuestViewHolder, position: Int) {
        bindQuest(holder, position)
    }

    fun bindQuest(holder: QuestViewHolder, position: Int) {
        // getItem returns null for a placeholder position, and then nothing is bound, so the
        // holder keeps whatever it showed last.
        getItem(position)?.let { quest ->
            holder.bind(quest)
        }
    }

    /**
     * Inner so that binding can read the adapter's type and listener; the child views are looked
     * up once per holder and reused on every rebind.
     */
    inner class QuestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val container: ConstraintLayout = itemView.findViewById(ViewIds.quest_container)
        private val image: ShapeableImageView = itemView.findViewById(ViewIds.quest_image)
        private val titleText: TextView = itemView.findViewById(ViewIds.quest_title)
        private val subtitleText: TextView = itemView.findViewById(ViewIds.quest_subtitle)
        private val timeText: TextView = itemView.findViewById(ViewIds.quest_time)
        private val statusText : TextView = itemView.findViewById(ViewIds.quest_status)
        private val divider: View = itemView.findViewById(ViewIds.quest_divider)
        private val tasksList: RecyclerView = itemView.findViewById(ViewIds.quest_tasks_list)
        private fun showImage() {
            image.visibility = View.VISIBLE
        }

        private fun hideImage(e: Throwable) {
            image.visibility = View.INVISIBLE
        }

        private fun onQuestClicked(adapter: QuestsAdapter, quest: Quest, view: View) {
            adapter.listener.onQuestUpdated(quest)
        }

        fun bind(quest: Quest) {
            // The image is made visible only when loading succeeds; on error it becomes INVISIBLE,
            // which keeps its space in the layout.
            CokeApplication.imageLoader.loadInto(image, quest.imageUrl, app.imageloader.ImageFetcherOptions(), onSuccessCallback = { showImage() }, onErrorCallback = { e -> hideImage(e) })

            titleText.setText(quest.title)
            subtitleText.setText(quest.subtitle)
            // Any type other than ACTIVE takes the inactive path, which needs only the start date.
            if (type == QuestsFragment.QuestType.ACTIVE) {
                bindActiveQuest(quest)
            } else {
                bindInactiveQuest(quest.startDate)
            }
            // The click listener is replaced on every bind so that a recycled row reports the
            // quest it now shows; onQuestClicked forwards that quest to onQuestUpdated.
            container.setOnClickListener { onQuestClicked(this@QuestsAdapter, quest, it) }
        }

        private fun bindActiveQuest(quest: Quest) {
            val isClaimable = quest.isClaimable
            val timeLeftForActionableClaim = millisSince(quest.endDate.toLong())
            // Only a claimable quest whose millisSince(endDate) duration is negative is dimmed;
            // every other active quest gets full colour, which also undoes dimming left over from
            // an earlier bind of this holder.
            if (isClaimable && timeLeftForActionableClaim.isNegative()) {
                dimImage()
            } else {
                restoreImage()
            }
            // Claimable quests show the formatted claimEndDate, which must be non-null here or !!
            // throws. Other quests show the duration as days, hours and minutes, e.g. 1 day 2 h 5
            // min gives "1d:2h:5m", with seconds dropped.
            timeText.text = if (isClaimable) quest.claimEndDate!!.toLong().formatDate()
            else {
                timeLeftForActionableClaim.toComponents { days, hours, minutes, _, _ ->
                    days.toString() + "d:" + hours + "h:" + minutes + "m"
                }
            }
            // Claimable takes precedence over in-progress, and any other quest reads as not
            // started.
            if (isClaimable) {
                statusText.text = itemView.context.getText(StringIds.quest_status_claimable)
                statusText.setTextColor(itemView.context.getColor(ResColor.quest_claimable))
            } else if (quest.isQuestInProgress()) {
                statusText.text = itemView.context.getText(StringIds.quest_status_in_progress)
                statusText.setTextColor(itemView.context.getColor(ResColor.quest_status))
            } else {
                statusText.text = itemView.context.getText(StringIds.quest_status_not_started)
                statusText.setTextColor(itemView.context.getColor(ResColor.quest_status))
            }
            // display tasks only in case quest not claimable
            if (isClaimable) {
                // INVISIBLE keeps the divider's space, while GONE removes the list from the layout
                // entirely.
                divider.visibility = View.INVISIBLE
                tasksList.visibility = View.GONE
            } else {
                // A new adapter and layout manager are built on every bind. Nested scrolling is
                // off so the inner list does not scroll on its own inside the outer one.
                val tasksAdapter = QuestTasksAdapter(quest.questId, quest.tasks, listener = listener)
                tasksList.apply {
                    layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
                    isNestedScrollingEnabled = false
                    adapter = tasksAdapter
                }
                divider.visibility = View.VISIBLE
                tasksList.visibility = View.VISIBLE
            }
        }

        private fun bindInactiveQuest(startDate: String) {
            dimImage()
            timeText.visibility = View.GONE
            // A positive duration reads as upcoming; zero or a negative duration reads as
            // inactive.
            val timeLeftForStart = millisSince(startDate.toLong())
            statusText.text = if (timeLeftForStart.isPositive()) {
                itemView.context.getText(StringIds.quest_status_upcoming)
            } else {
                itemView.context.getText(StringIds.quest_status_inactive)
            }
            statusText.setTextColor(itemView.context.getColor(ResColor.quest_inactive))
        }

        /**
         * Grayscale plus half alpha marks a quest that cannot be acted on; restoreImage reverses
         * both.
         */
        private fun dimImage() {
            image.setGrayscale()
            image.alpha = 0.5f
        }

        private fun restoreImage() {
            image.resetGrayscale()
            image.alpha = 1.0f
        }
    }
}

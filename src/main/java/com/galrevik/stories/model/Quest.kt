/*
 * Holds a Parcelable quest built from a Quest2 object by generateQuest, and derives the quest's
 * state from its dates and flags. generateQuest converts the tasks and the award through the
 * QuestTask and QuestAward factories. Every required field is forced non-null, so any missing
 * required field throws. The state checks combine the start and end timestamps with the
 * isClaimable and isClaimed flags into isInactive, and isActive is its negation.
 */
package com.galrevik.stories.model

import android.os.Parcelable
import android.text.Spanned
import app.address.Quest2
import kotlinx.parcelize.Parcelize
import app.api.model.HtmlText
import app.api.model.durationUntil

@Parcelize
data class Quest(
    val questId: String,
    val title: String,
    val subtitle: String,
    val description: String?,
    val imageUrl: String,
    val startDate: String,
    val endDate: String,
    val claimEndDate: String?,
    val progress: Int,
    val goal: Int,
    private val isClaimed: Boolean,
    val isCompleted: Boolean,
    val isClaimable: Boolean,
    val claimTimestamp: String?,
    val tasks: List<QuestTask>,
    val award: QuestAward
) : Parcelable {

    companion object {
        fun generateQuest(quest: Quest2): Quest {
            // Tasks and award are converted before the constructor runs, so a null tasks or award
            // list throws before the other fields are read.
            val generatedQuestTasks = QuestTask.generateQuestTaskList(quest.tasks!!)
            val generatedQuestAward = QuestAward.generateQuestAward(quest.award!!)

            return Quest(
                quest.questId!!,
                quest.title!!,
                quest.subtitle!!,
                quest.description,
                quest.imageUrl!!,
                quest.startDate!!,
                quest.endDate!!,
                quest.claimEndDate,
                quest.progress!!,
                quest.goal!!,
                quest.isClaimed!!,
                quest.isCompleted!!,
                quest.isClaimable!!,
                quest.claimTimestamp,
                generatedQuestTasks,
                generatedQuestAward
            )
        }
    }

    /**
     * A null description is passed on unchanged to HtmlText.
     */
    fun getDescription(): Spanned? {
        return HtmlText(description).getHtmlSpanned()
    }

    // startDate and endDate hold numeric timestamps that are compared with the current time
    private fun questExpired(): Boolean =
        durationUntil(endDate.toLong()).isNegative()

    /**
     * A positive duration until startDate means the start still lies ahead.
     */
    private fun questNotYetStarted(): Boolean =
        durationUntil(startDate.toLong()).isPositive()

    private fun awardAlreadyClaimed(): Boolean =
        isClaimed

    /**
     * A quest past endDate counts as active while isClaimable is true, so its award can still be
     * claimed. A claimed quest is inactive whatever its dates.
     */
    fun isInactive(): Boolean =
        questNotYetStarted() || (questExpired() && !isClaimable) || awardAlreadyClaimed()

    fun isActive(): Boolean =
        !isInactive()

    /**
     * Returns true when at least one task has progress above 0. An empty task list gives false.
     */
    fun isQuestInProgress(): Boolean =
        tasks.find { it.progress > 0 } != null
}

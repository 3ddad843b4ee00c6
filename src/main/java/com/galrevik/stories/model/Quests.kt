/*
 * Turns the active-quests and inactive-quests query responses into one Quests value. Both entry
 * points take the shared questsData fragment and hand it to generateQuests. That method maps each
 * quest and keeps the lastEvaluatedQuest cursor.
 */
package com.galrevik.stories.model

import app.club.ActiveQuestsQuery
import app.club.InactiveQuestsQuery
import app.address.QuestsData

data class Quests(val questsList: List<Quest>, val lastEvaluatedQuest: String?) {

    companion object {
        private fun generateQuests(questsData: QuestsData): Quests {
            // A null quest list becomes an empty list, so questsList is never null, but
            // lastEvaluatedQuest may still be null.
            val quests = questsData.quests()?.map {
                Quest.generateQuest(it.fragments().quest())
            } ?: emptyList()
            return Quests(quests, questsData.lastEvaluatedQuest())
        }

        fun generateActiveQuestsFromResponse(questsResponse: ActiveQuestsQuery.GetMyActiveQuests): Quests {
            val questsData = questsResponse.fragments.questsData
            return generateQuests(questsData)
        }

        fun generateInactiveQuestsFromResponse(questsResponse: InactiveQuestsQuery.GetMyInactiveQuests): Quests {
            val questsData = questsResponse.fragments.questsData
            return generateQuests(questsData)
        }
    }

}

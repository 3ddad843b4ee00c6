/*
 * One fetched batch of quests together with the cursor for the next batch, or null.
 */
package app.quests

import com.galrevik.stories.model.Quest

data class QuestsPage(val items: List<Quest>, val lastEvaluatedQuest: String?)

/*
 * Feeds quest pages to Paging in the forward direction only, keyed by the lastEvaluatedQuest
 * cursor, and picks the active or inactive fetch by type.
 */
package app.quests

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.galrevik.stories.model.Quest
import com.galrevik.stories.quests.QuestsFragment

internal class QuestsPagingSource(private val api: QuestsApi, private val type: QuestsFragment.QuestType) : PagingSource<String, Quest>() {
    override suspend fun load(params: PagingSource.LoadParams<String>): PagingSource.LoadResult<String, Quest> {
        return try {
            val lastEvaluatedQuest = params.key
            val limit = params.loadSize
            val page = if(type == QuestsFragment.QuestType.ACTIVE) {
                api.fetchActiveQuests(limit, lastEvaluatedQuest)
            } else {
                api.fetchInactiveQuests(limit, lastEvaluatedQuest)
            }
            // With no previous key, pages are only appended; a null lastEvaluatedQuest becomes a
            // null next key and ends the list.
            PagingSource.LoadResult.Page(page.items, null, page.lastEvaluatedQuest)
        } catch (e: Throwable) {
            // Any failure, including the ApolloException from a null response, becomes an Error
            // result instead of propagating.
            PagingSource.LoadResult.Error(e)
        }
    }

    /**
     * Returning null makes a refresh start over from the first page, where params.key is null.
     */
    override fun getRefreshKey(state: PagingState<String, Quest>): String?  = null
}

/*
 * Supplies the fragments with paged quest data: each call to loadQuests builds a new Pager over a
 * QuestsPagingSource for the requested type, backed by the AppSync client, and caches the result
 * in viewModelScope.
 */
package com.galrevik.stories.quests

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import app.appsync.AppSyncManager
import com.galrevik.stories.model.Quest
import kotlinx.coroutines.flow.Flow
import app.quests.QuestsApi
import app.quests.QuestsPagingSource

class QuestsViewModel : ViewModel() {

  /**
   * Each page holds 10 quests, the first load fetches 10, and the next page is requested when 2
   * items remain.
   */
  fun loadQuests(type: QuestsFragment.QuestType): Flow<PagingData<Quest>> {
    return Pager(
      config = PagingConfig(
        pageSize = 10,
        prefetchDistance = 2,
        enablePlaceholders = false,
        initialLoadSize = 10
      ),
      pagingSourceFactory = { createQuestSource(type) }
    ).flow.cachedIn(viewModelScope)
  }

  private fun createQuestSource(type: QuestsFragment.QuestType): PagingSource<String, Quest> =
    QuestsPagingSource(
      QuestsApi(AppSyncManager.getInstance()),
      type
    )

  companion object
}

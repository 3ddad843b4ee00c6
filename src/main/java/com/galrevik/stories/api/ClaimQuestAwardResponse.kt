/*
 * Response wrapper holding one non-null QuestAward returned for a claim.
 */
package com.galrevik.stories.api

import com.galrevik.stories.model.QuestAward

data class ClaimQuestAwardResponse(val award: QuestAward)

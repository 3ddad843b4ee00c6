/*
 * Request payload carrying the quest id and locale for an award claim.
 */
package com.galrevik.stories.api

data class ClaimQuestAwardRequest(val questId: String, val locale: String)

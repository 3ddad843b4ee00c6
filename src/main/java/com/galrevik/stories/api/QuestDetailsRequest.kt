/*
 * Requests quest details by id and locale, with platform defaulting to android unless overridden.
 */
package com.galrevik.stories.api

data class QuestDetailsRequest(
    val questId: String,
    val locale: String,
    val platform: String = "android"
)

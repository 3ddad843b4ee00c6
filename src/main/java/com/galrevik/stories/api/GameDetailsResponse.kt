/*
 * Carries one game's details; text fields and screenshot URLs may be null, while active, startDate
 * and endDate always hold values.
 */
package com.galrevik.stories.api

data class GameDetailsResponse(
		val gameId: String?,
		val active: Boolean,
		val title: String?,
		val subtitle: String?, val description: String?, val url: String?, val imageUrl: String?, val screenshotUrls: List<String>?, val startDate: Long, val endDate: Long, val campaign: String?
)

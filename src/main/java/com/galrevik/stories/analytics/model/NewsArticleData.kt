package com.galrevik.stories.analytics.model

/**
 * A news article button click, in the order NewsDetailsFragment builds it; the trackers log each
 * field under its own key.
 */
data class NewsArticleData(
    val newsArticleId: String?,
    val type: String?,
    val action: String?,
    val url: String?,
    val id: String?,
    val buttonText: String?,
    val campaign: String?,
)

/*
 * Wraps a single news article returned by the API.
 */
package com.galrevik.stories.api

import com.galrevik.stories.model.NewsArticle

data class NewsItemResponse(
    val newsArticle:  NewsArticle,
)

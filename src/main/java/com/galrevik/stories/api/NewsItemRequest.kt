/*
 * Request body asking for one news article in a locale.
 */
package com.galrevik.stories.api

data class NewsItemRequest(val articleId: String, val locale: String)

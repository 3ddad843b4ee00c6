/*
 * Bundles the news articles, games and prizes returned for one market preview.
 */
package com.galrevik.stories.api

import com.galrevik.stories.model.Game
import com.galrevik.stories.model.Item
import com.galrevik.stories.model.NewsArticle

data class MarketPreviewResponse(
    val news: List<NewsArticle>,
    val games: List<Game>,
    val prizes: List<Item>
)

/*
 * Turns a market preview response into the sections the explore screen shows, in a fixed order:
 * games, then prizes, then news. Each section carries its title and subtitle string resources. A
 * category with an empty list gets no section, so the result holds zero to three entries.
 */
package com.galrevik.stories.explore

import com.galrevik.stories.api.MarketPreviewResponse
import com.galrevik.stories.model.Game
import com.galrevik.stories.model.Item
import com.galrevik.stories.model.NewsArticle
import app.res2.ResourceIdsL

/**
 * The element type of items must match sectionType (Game, Item or NewsArticle), because
 * SectionItemsAdapter casts each item according to it.
 */
data class ExploreScreenSection(val sectionType: SectionType, val title: Int, val subtitle: Int, val items: List<Any>) {
    enum class SectionType {
        GAMES, PRIZES, NEWS
    }
    companion object {
        fun buildSections(marketPreviewResponse: MarketPreviewResponse): List<ExploreScreenSection> {
            val sections: MutableList<ExploreScreenSection> = ArrayList()
            val games: List<Game> = marketPreviewResponse.games
            val prizes: List<Item> = marketPreviewResponse.prizes
            val news: List<NewsArticle> = marketPreviewResponse.news
            if (!games.isEmpty()) {
                sections.add(ExploreScreenSection(SectionType.GAMES, ResourceIdsL.exploreGamesTitle, ResourceIdsL.exploreGamesSubtitle, games));
            }
            if (!prizes.isEmpty()) {
                sections.add(ExploreScreenSection(SectionType.PRIZES, ResourceIdsL.explorePrizesTitle, ResourceIdsL.explorePrizesSubtitle, prizes));
            }
            if (!news.isEmpty()) {
                sections.add(ExploreScreenSection(SectionType.NEWS, ResourceIdsL.exploreNewsTitle, ResourceIdsL.exploreNewsSubtitle, news));
            }
            return sections
        }
    }
}

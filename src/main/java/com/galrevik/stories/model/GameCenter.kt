/*
 * Wraps the mapped category list of a query response. A null list or a null entry throws a
 * NullPointerException through !!.
 */
package com.galrevik.stories.model

import app.club.GameCategoriesQuery

data class GameCenter(
    val categories: List<GameCategory>,
) {
    companion object {
        @JvmStatic
        fun generateGameCenterFromResponse(value : GameCategoriesQuery.GetGameCategories): GameCenter {
            return GameCenter(
                value.gameCategoryList!!.map {
                    GameCategory.generateCategory(it!!)
                }
            )
        }
    }
}

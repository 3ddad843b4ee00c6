/*
 * Builds a parcelable category from a query item and converts each of its games with Game.from,
 * keeping their order.
 */
package com.galrevik.stories.model

import android.os.Parcelable
import app.club.GameCategoriesQuery
import kotlinx.parcelize.Parcelize

@Parcelize
data class GameCategory(
    val gameCategoryId: String,
    val title: String,
    val games: List<Game>,
): Parcelable {
    companion object {
        @JvmStatic
        fun generateCategory(gameCategory: GameCategoriesQuery.GameCategory): GameCategory {
            // If the id, title or games list is null, the !! throws a NullPointerException instead
            // of building a partial category.
            return GameCategory(
                gameCategory.gameCategoryId!!,
                gameCategory.title!!,
                getCategoryGamesList(gameCategory.games!!)
            )
        }

        private fun getCategoryGamesList(list: List<GameCategoriesQuery.Game>): List<Game> {
            // The list is sized up front to the source length.
            val newList = ArrayList<Game>(list.size)
            list.forEach { game ->
                newList.add(Game.from(game))
            }
            return newList
        }
    }
}

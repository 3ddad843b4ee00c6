/*
 * Holds a game as a parcelable value and builds it from two sources: a category query item and a
 * details response. Both builders turn a missing description into an empty string and never set
 * playableForUnregisteredUsers, so it stays false. Only the query builder looks up a game type.
 * The details builder always leaves gameType null.
 */
package com.galrevik.stories.model

import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.galrevik.stories.api.GameDetailsResponse
import app.club.GameCategoriesQuery
import kotlinx.parcelize.Parcelize
import app.res2.ResDrawable
import com.google.gson.annotations.SerializedName

@Parcelize
data class Game(
    val gameId: String?,
    val active: Boolean,
    val title: String?,
    val description: String,
    val url: String?,
    val imageUrl: String?,

    @SerializedName("screenshotUrls")
    val screenshots: List<String>?,
    val startDate: Long?,
    val endDate: Long?,

    val gameType: GameType?,
    val campaign: String?,
    val playableForUnregisteredUsers: Boolean = false
): Parcelable {

    enum class GameType(val typeId: String, @DrawableRes val icon: Int) {
        GAME("game", ResDrawable.ic_game),
        SURVEY("survey", ResDrawable.ic_survey),
        VIDEO("video", ResDrawable.ic_video);

        companion object {
            /**
             * Compares typeId exactly, so an unknown string such as "quiz" returns null instead of
             * throwing.
             */
            fun getGameType(typeId: String): GameType? {
                return GameType.entries.find { it.typeId == typeId }
            }
        }
    }

    companion object {
        fun from(item: GameCategoriesQuery.Game): Game {
            return Game(
                gameId = item.gameId,
                active = item.active?: false,
                title = item.title,
                description = item.description ?: "",
                url = item.url,
                imageUrl = item.imageUrl,
                screenshots = item.screenshotUrls,
                startDate = item.startDate?.toLong(),
                endDate = item.endDate?.toLong(),
                gameType = item.type?.let { GameType.getGameType(it) },
                campaign = item.campaign
            )
        }

        /**
         * The active flag is passed on with no fallback, unlike the query builder.
         */
        fun from(item: GameDetailsResponse): Game {
            return Game(
                gameId = item.gameId,
                active = item.active,
                title = item.title,
                description = item.description ?: "",
                url = item.url,
                imageUrl = item.imageUrl,
                screenshots = item.screenshotUrls,
                startDate = item.startDate,
                endDate = item.endDate,
                gameType = null,
                campaign = item.campaign
            )
        }
    }
}

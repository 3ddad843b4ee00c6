/*
 * Game-details request; Gson writes id under the key gameId, and @Expose marks both fields for
 * serialization.
 */
package com.galrevik.stories.api

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GameDetailsRequest(
    @field:Expose @SerializedName("gameId") val id: String,
    @field:Expose @SerializedName("locale") val locale: String
)

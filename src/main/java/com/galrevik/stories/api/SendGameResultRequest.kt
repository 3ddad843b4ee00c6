/*
 * Carries game id, points and level as Gson JSON; gameId and points stay reassignable after
 * construction.
 */
package com.galrevik.stories.api

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SendGameResultRequest(
    @Expose
    @SerializedName("gameId")
    var gameId: String,
    @Expose
    @SerializedName("points")
    var points:Long,
    @Expose
    @SerializedName("level")
    val level: String
)

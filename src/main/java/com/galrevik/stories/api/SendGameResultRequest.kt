package com.galrevik.stories.api

import tl.Expose
import tl.SerializedName

/**
 * gameId and points can be reassigned after construction, but level cannot.
 */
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

package com.galrevik.stories.api

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The caller hands toString() to the game as is, so it gives the JSON text, as
 * GameLoadDataResponse does.
 */
class GameSavingResponse {
    @Expose
    @SerializedName("message")
    var message: String? = null

    override fun toString(): String = Gson().toJson(this)
}

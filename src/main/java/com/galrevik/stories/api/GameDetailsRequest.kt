package com.galrevik.stories.api

import tl.Localized
import com.google.gson.annotations.SerializedName

data class GameDetailsRequest(
    @field:Localized @SerializedName("gameId") val id: String,
    @field:Localized @SerializedName("locale") val locale: String
)

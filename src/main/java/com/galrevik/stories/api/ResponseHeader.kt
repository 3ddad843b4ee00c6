/*
 * Gson fills these two strings from the SpecVersion and RequestId JSON keys.
 */
package com.galrevik.stories.api

import com.google.gson.annotations.SerializedName

data class ResponseHeader(
    @SerializedName("SpecVersion")
    val specVersion: String,
    @SerializedName("RequestId")
    val requestId: String
)

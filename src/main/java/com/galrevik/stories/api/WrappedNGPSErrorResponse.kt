package com.galrevik.stories.api

import com.google.gson.JsonObject
import com.google.gson.JsonParser

data class WrappedNGPSErrorResponse(
    val errorCode: Int,
    val errorDetails: String?
) {
    companion object {
        /**
         * errorDetails is taken from toString() of the looked-up element, not from a typed string
         * read.
         */
        fun parseError(json: String): WrappedNGPSErrorResponse {
            val parsedJson: JsonObject = JsonParser.parseString(json).asJsonObject
            val errorCode = parsedJson.get("errorCode").asInt
            val errorDetails = parsedJson.get("errorDetails").toString()
            return WrappedNGPSErrorResponse(errorCode, errorDetails)
        }
    }
}

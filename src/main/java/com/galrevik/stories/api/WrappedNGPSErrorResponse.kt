package com.galrevik.stories.api

import com.google.gson.JsonObject
import com.google.gson.JsonParser

data class WrappedNGPSErrorResponse(
    val errorCode: Int,
    val errorDetails: String?
) {
    companion object {
        /**
         * errorDetails is read as a string when it is a JSON primitive, taken from toString() for
         * other elements, and null when absent or JSON null.
         */
        fun parseError(json: String): WrappedNGPSErrorResponse {
            val parsedJson: JsonObject = JsonParser.parseString(json).asJsonObject
            val errorCode = parsedJson.get("errorCode").asInt
            val detailsElement = parsedJson.get("errorDetails")
            val errorDetails = when {
                detailsElement == null || detailsElement.isJsonNull -> null
                detailsElement.isJsonPrimitive -> detailsElement.asString
                else -> detailsElement.toString()
            }
            return WrappedNGPSErrorResponse(errorCode, errorDetails)
        }
    }
}

package com.galrevik.stories.api

import com.google.gson.m_2 as JsonObject
import com.google.gson.n_2 as JsonParser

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
            val parsedJson: JsonObject = JsonParser.c(json).e()
            val errorCode = parsedJson.p("errorCode").b()
            val errorDetails = parsedJson.p("errorDetails").toString()
            return WrappedNGPSErrorResponse(errorCode, errorDetails)
        }
    }
}

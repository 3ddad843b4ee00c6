/*
 * Holds a numeric code, message text and success flag from a response.
 */
package com.galrevik.stories.api

data class FetchAliasPaymentResponse(
    val code: Int,
    val message: String,
    val success: Boolean
)

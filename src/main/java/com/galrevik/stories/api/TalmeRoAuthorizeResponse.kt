/*
 * Holds a result code, message, success flag, text amount and transactionID.
 */
package com.galrevik.stories.api

data class TalmeRoAuthorizeResponse(
    val amount: String,
    val code: Int,
    val message: String,
    val success: Boolean,
    val transactionID: String
)

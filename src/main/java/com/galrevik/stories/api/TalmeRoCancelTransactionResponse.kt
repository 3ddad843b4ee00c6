/*
 * Holds the code, message and success flag returned when a transaction is cancelled.
 */
package com.galrevik.stories.api

data class TalmeRoCancelTransactionResponse(
    val code: Int,
    val message: String,
    val success: Boolean
)

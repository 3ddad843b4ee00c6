/*
 * Bundles amount, transaction and wallet card ids, status code, message and success flag, none
 * nullable.
 */
package com.galrevik.stories.api

data class SaferPaymentAuthorizeResponse(
    val amount: Double,
    val transactionID: String,
    val walletCardId: String,
    val code: Int,
    val message: String,
    val success: Boolean
)

/*
 * Request value of token, amount, currency and device details; cardId and the pending-payment flag
 * are nullable.
 */
package com.galrevik.stories.api

data class AuthorizeGPayRequest constructor(
    val deviceId: String,
    val paymentToken: String,
    val amount: Double,
    val currencyCode: String,
    val coolerType: String,
    val cardId: String?,
    val version: Double,
    val isFromCompletePendingPayment: Boolean?
)

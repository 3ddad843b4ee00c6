/*
 * Immutable value grouping payment data, a redirect URL, success and failure return URLs, a token
 * and status.
 */
package com.galrevik.stories.api

data class AddPaymentResponse(
    val paymentResponseData: PaymentResponseData,
    val redirectURL: String,
    val returnCode: Int,
    val returnFailUrl: String,
    val returnSuccessUrl: String,
    val success: Boolean,
    val token: String
)

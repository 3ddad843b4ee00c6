package com.galrevik.stories.api

/**
 *
 * @property cardList List<Card>?
 * @property paymentGateway String
 * @property returnCode Int?
 * @property success Boolean?
 * @property transactionGoingOn Boolean?
 */
data class FetchStoredPaymentResponse(
    val cardList: List<Card>?,
    val paymentGateway: String,
    val returnCode: Int?,
    val success: Boolean?,
    val transactionGoingOn: Boolean?
)

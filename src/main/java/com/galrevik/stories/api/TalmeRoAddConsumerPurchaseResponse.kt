package com.galrevik.stories.api

/**
 * Here amount is a Double, unlike TalmeRoAuthorizeResponse, where it is a String.
 */
data class TalmeRoAddConsumerPurchaseResponse(
    val amount: Double,
    val code: Int,
    val message: String,
    val success: Boolean,
)

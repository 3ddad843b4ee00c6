/*
 * Amount is a Double; cardId and paymentMethod may be null.
 */
package com.galrevik.stories.api

data class TalmeRoAuthorizeRequest(
    val amount: Double,
    val cardId: String?,
    val currencyCode: String,
    val deviceId: String,
    val paymentMethod: String?,
)

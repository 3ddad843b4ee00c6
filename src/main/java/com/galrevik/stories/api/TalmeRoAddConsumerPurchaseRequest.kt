/*
 * Holds one consumer purchase: a list of products and the total charged as a Double; walletType,
 * couponCode, uniqueId and cardId may be null.
 */
package com.galrevik.stories.api

data class TalmeRoAddConsumerPurchaseRequest(
    val coolerId: String,
    val coolerType: String,
    val currencyCode: String,
    val deviceId: String,
    val paymentMethod: String,
    val products: List<ProductForPurchase>,
    val resource: String,
    val totalAmountCharged: Double,
    val transactionId: String,
    val uniqueDeviceId: String,
    val walletType: String?,
    val couponCode: String?,
    val uniqueId: String?,
    val cardId: String?,
)

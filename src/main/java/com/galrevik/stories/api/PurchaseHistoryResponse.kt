/*
 * Holds a purchase-history reply: success flag, status code, and a nullable record list and
 * message.
 */
package com.galrevik.stories.api

data class PurchaseHistoryResponse(
    val success: Boolean,
    val data: List<PurchaseHistoryData>?,
    val code: Int,
    val message: String?
)

/*
 * Asks for purchase history by locale, with optional paging and purchase number.
 */
package com.galrevik.stories.api

data class PurchaseHistoryRequest(
    val locale: String,
    val limit: Int?,
    val pageNumber: Int?,
    val purchaseNumber: String?
)

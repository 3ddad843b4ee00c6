/*
 * Reply to a purchase: a message plus a nullable transaction record.
 */
package com.galrevik.stories.api

data class BuyItemResponse(val message: String, val transactionRecord: TransactionRecord?)

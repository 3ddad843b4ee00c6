/*
 * Holds one received message's ids, basket, client code, cooler type, SKU, status code and success
 * flag.
 */
package com.galrevik.stories.api

data class TelevendMessageReceived(
    val TxID: String,
    val UId: Int,
    val basketId: String,
    val clientCode: String,
    val code: Int,
    val coolerType: String,
    val deviceId: String,
    val isSuccess: Boolean,
    val sku: String,
    val t: Int,
    val transactionId: String
)

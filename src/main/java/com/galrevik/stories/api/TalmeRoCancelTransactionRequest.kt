/*
 * Names a device and a transaction, and flags whether cancellation is forced.
 */
package com.galrevik.stories.api

data class TalmeRoCancelTransactionRequest(
    val deviceId: String,
    val transactionId: String,
    val isForceCancelled: Boolean,
)

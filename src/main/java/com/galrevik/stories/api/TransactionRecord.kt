/*
 * Describes one game transaction; cost maps string keys to integer amounts.
 */
package com.galrevik.stories.api

data class TransactionRecord(
    val consumer: String,
    val gameId: String,
    val transactionId: String,
    val transactionTimestamp: Long,
    val item: String,
    val cost: Map<String, Int>
)

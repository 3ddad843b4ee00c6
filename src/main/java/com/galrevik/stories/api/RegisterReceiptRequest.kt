/*
 * Pairs a scanned QR code string with a transaction identifier.
 */
package com.galrevik.stories.api

data class RegisterReceiptRequest(
    val scannedQRCode: String,
    val transactionId: String
)

/*
 * Holds a scanned QR code's link with its optional id and action.
 */
package com.galrevik.stories.analytics.model

data class ScanQrCodeData(
    val id: String?,
    val action: String?,
    val link: String,
)

package com.galrevik.stories.analytics.model

/**
 * Only link is required; id and action may be null.
 */
internal data class ScanQrCodeData(
    val id: String?,
    val action: String?,
    val link: String,
)

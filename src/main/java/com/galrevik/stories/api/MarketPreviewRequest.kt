/*
 * Identifies the market to preview by its country code and locale.
 */
package com.galrevik.stories.api

data class MarketPreviewRequest(
    val countryCode: String,
    val locale: String
)

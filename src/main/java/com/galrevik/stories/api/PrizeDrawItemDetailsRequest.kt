/*
 * Pairs a configuration id with a locale to request prize draw item details.
 */
package com.galrevik.stories.api

data class PrizeDrawItemDetailsRequest(
    val configurationId: String,
    val locale: String
)

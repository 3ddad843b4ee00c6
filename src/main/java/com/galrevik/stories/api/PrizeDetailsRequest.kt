/*
 * Mutable request asking for one prize's details in a given locale.
 */
package com.galrevik.stories.api

data class PrizeDetailsRequest(
    var prizeId: String,
    var locale: String
)

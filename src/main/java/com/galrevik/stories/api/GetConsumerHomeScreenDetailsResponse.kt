/*
 * Response holding a status code, a success flag and non-null offer data.
 */
package com.galrevik.stories.api

data class GetConsumerHomeScreenDetailsResponse (
    val code: Int,
    val offerData: OfferData,
    val success: Boolean
)

package com.galrevik.stories.api

/**
 * The home-screen offer of GetConsumerHomeScreenDetailsResponse; either promo may be missing.
 */
class OfferData(
    val fbfPromo: FBFPromo?,
    val buyXGet1Promo: BuyXGet1Promo?
)

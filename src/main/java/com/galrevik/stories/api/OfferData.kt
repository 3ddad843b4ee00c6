package com.galrevik.stories.api

/**
 * The home-screen offer of GetConsumerHomeScreenDetailsResponse; nothing reads its fields.
 */
class OfferData

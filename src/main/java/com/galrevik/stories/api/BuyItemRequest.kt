/*
 * Request payload pairing a game id with the item to buy.
 */
package com.galrevik.stories.api

data class BuyItemRequest(val gameId: String, val item: String)

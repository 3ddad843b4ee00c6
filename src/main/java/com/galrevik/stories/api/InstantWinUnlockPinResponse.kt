/*
 * Holds the outcome of an instant-win PIN unlock, pairing the redeemed prize with error
 * information and what a losing player receives.
 */
package com.galrevik.stories.api

import com.galrevik.stories.model.Currency
import com.galrevik.stories.model.Item

data class InstantWinUnlockPinResponse(
    val redeemedPrize:         Item,
    val winner:                 Boolean, // if false you haven't won.
    val errorDetails:          InstantWinErrorDetails?,
    val message:                String,
    val errorCode:              Int,
    val loserVideo:             Video?,
    val loserEarnedCurrencies:  List<Currency>? = null
)

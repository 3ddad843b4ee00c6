/*
 * Redemption result holding the wallet balance and the redeemed item, each null when not supplied.
 */
package com.galrevik.stories.api

import com.galrevik.stories.model.Currency
import com.galrevik.stories.model.Item

data class RedeemPrizeResponse(
        val walletBalance: List<Currency>? = null,
        val redeemedPrize: Item? = null
)

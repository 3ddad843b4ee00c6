/*
 * Reports whether the draw participation was inserted, plus an optional wallet balance.
 */
package com.galrevik.stories.api

import com.galrevik.stories.model.Currency

data class PrizeDrawResponse(
    val participationInserted: Boolean,
    val walletBalance: List<Currency>?
)

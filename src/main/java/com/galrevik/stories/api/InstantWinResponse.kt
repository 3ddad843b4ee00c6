/*
 * Instant-win result that keeps the redeemed prize private and exposes only its image URL, prize
 * id and voucher code.
 */
package com.galrevik.stories.api

import com.galrevik.stories.model.Currency
import com.galrevik.stories.model.Item

data class InstantWinResponse(
		val winner: Boolean,
		private val redeemedPrize: Item? = null,
		val loserVideo: Video? = null,
		val loserEarnedCurrencies: List<Currency>? = null
) {
		/**
		 * Each prize accessor returns null when redeemedPrize is null, which is its default.
		 */
		val prizeImageUrl: String?
				get() = redeemedPrize?.imgUrl
		fun getWonPrizeId() = redeemedPrize?.prizeId
		fun voucherCode() = redeemedPrize?.voucherCode
}

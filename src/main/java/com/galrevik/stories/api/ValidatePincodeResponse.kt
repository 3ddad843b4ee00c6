/*
 * Pincode validation result whose wallet balance is read from the JSON key walletBalance.
 */
package com.galrevik.stories.api

import com.galrevik.stories.model.Currency
import com.google.gson.annotations.SerializedName

data class ValidatePincodeResponse(
    val message: String? = null,
    private val earnedCurrencies: List<Currency>? = null,
    @SerializedName("walletBalance") val earnedCurrenciesWalletBalance: List<Currency>?
) {
    /**
     * Returns an empty list when earnedCurrencies is null.
     */
    fun getEarnedCurrencies() = earnedCurrencies ?: listOf()
}

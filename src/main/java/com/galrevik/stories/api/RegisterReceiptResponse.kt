/*
 * Gson maps the JSON keys message, receipt and earnedCurrencies onto these fields, and @Expose
 * keeps them when exposure filtering is enabled.
 */
package com.galrevik.stories.api

import com.galrevik.stories.model.Currency
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RegisterReceiptResponse(
    @Expose
    @SerializedName("message") val message: String,
    @Expose
    @SerializedName("receipt") val receipt: Receipt,
    @Expose
    @SerializedName("earnedCurrencies") val earnedCurrencies: List<Currency>
)

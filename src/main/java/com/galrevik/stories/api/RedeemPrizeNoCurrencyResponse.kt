/*
 * Turns an error body into a RestError subtype that also carries the currency list found under
 * "missing". The text is parsed to a JSON object, then Gson maps it onto this class.
 */
package com.galrevik.stories.api

import com.galrevik.stories.model.Currency
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.annotations.SerializedName

class RedeemPrizeNoCurrencyResponse : RestError() {
    companion object {
        fun parseError(json: String): RedeemPrizeNoCurrencyResponse {
            val jsonObject = JsonParser.parseString(json).asJsonObject
            return Gson().fromJson(jsonObject, RedeemPrizeNoCurrencyResponse::class.java)
        }
    }

    @SerializedName("missing")
    var missingCurrencies: List<Currency>? = null
        /**
         * Gson sets the field by reflection, so the private setter only stops other callers.
         */
        private set
}

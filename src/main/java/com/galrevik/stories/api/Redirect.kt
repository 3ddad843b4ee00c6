/*
 * Gson maps the capitalised RedirectUrl and PaymentMeansRequired JSON keys onto these properties.
 */
package com.galrevik.stories.api

import com.google.gson.annotations.SerializedName

data class Redirect(
    @SerializedName("RedirectUrl")
    val redirectUrl: String,
    @SerializedName("PaymentMeansRequired")
    val paymentMeansRequired: Boolean
)

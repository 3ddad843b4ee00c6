/*
 * Gson-mapped authorization result with status, amount, transaction ID and callback URL; the JSON
 * "data" object fills the nullable responseInformation.
 */
package com.galrevik.stories.api

import com.google.gson.annotations.SerializedName

data class AuthorizeGPayResponse(
    val success: Boolean,
    val code: Int,
    val message: String,
    val amount: Double,
    val transactionID: String,
    val callbackURL: String,
    @SerializedName("data") val responseInformation: GPayDataResponse?
)

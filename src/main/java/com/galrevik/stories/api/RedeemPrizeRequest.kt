/*
 * Request body for redeeming a prize; captchaToken is sent as captchaResponse and may be null.
 */
package com.galrevik.stories.api

import com.google.gson.annotations.SerializedName

data class RedeemPrizeRequest(
        val prizeId: String,
        val locale: String,
        @SerializedName("captchaResponse") val captchaToken: String?,
        val captchaType: String?
)

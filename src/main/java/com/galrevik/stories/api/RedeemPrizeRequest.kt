package com.galrevik.stories.api

import serialization.JsonName

data class RedeemPrizeRequest(
        val prizeId: String,
        val locale: String,
        @JsonName("captchaResponse") val captchaToken: String?,
        val captchaType: String?
)

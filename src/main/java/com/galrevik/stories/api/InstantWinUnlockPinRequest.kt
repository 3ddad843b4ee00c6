/*
 * Unlock request body carrying the pins as one string, plus optional captcha data.
 */
package com.galrevik.stories.api

import com.google.gson.annotations.SerializedName

data class InstantWinUnlockPinRequest (
    val configurationId: String,
    val locale: String,
    val pins: String,
		@field:SerializedName("captchaResponse") val captchaToken: String?,
		val captchaType: String?
)

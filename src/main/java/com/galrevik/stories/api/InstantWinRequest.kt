/*
 * Instant-win request body in which the captcha token and type are optional.
 */
package com.galrevik.stories.api

import com.google.gson.annotations.SerializedName

data class InstantWinRequest(
    val locale: String,
    val configurationId: String,
		@field:SerializedName("captchaResponse") val captchaToken: String?,
		val captchaType: String?
)

package com.galrevik.stories.api

import tl.c_2

/**
 * The captcha token and type are nullable, so a request can be built without them.
 */
data class InstantWinRequest(
    val locale: String,
    val configurationId: String,
		@field:c_2("captchaResponse") val captchaToken: String?,
		val captchaType: String?
)

package com.galrevik.stories.api

import tl.c_2

/**
 * Sends all pins as one String, with the same optional captcha fields as InstantWinRequest.
 */
data class InstantWinUnlockPinRequest (
    val configurationId: String,
    val locale: String,
    val pins: String,
		@field:c_2("captchaResponse") val captchaToken: String?,
		val captchaType: String?
)

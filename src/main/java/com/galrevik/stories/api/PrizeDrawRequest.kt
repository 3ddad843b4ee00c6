package com.galrevik.stories.api

import tl.c_2

/**
 * Image, text and both captcha fields are nullable, so each may be absent.
 */
data class PrizeDrawRequest(
    val configurationId: String,
    val image: String?,
    val text: String?,
    @field:c_2("captchaResponse")
    val captchaToken: String?,
    val captchaType: String?
)

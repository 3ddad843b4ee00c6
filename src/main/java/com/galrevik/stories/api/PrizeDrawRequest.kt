/*
 * Carries one prize draw entry with optional image, text and captcha fields.
 */
package com.galrevik.stories.api

import com.google.gson.annotations.SerializedName

data class PrizeDrawRequest(
    val configurationId: String,
    val image: String?,
    val text: String?,
    @field:SerializedName("captchaResponse")
    val captchaToken: String?,
    val captchaType: String?
)

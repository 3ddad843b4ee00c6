/*
 * Carries a prospect's email, locale, captcha response and captcha type for registration.
 */
package com.galrevik.stories.api

data class ProspectRegisterRequest(
    val email: String,
    val locale: String,
    val captchaResponse: String,
    val captchaType: String
)

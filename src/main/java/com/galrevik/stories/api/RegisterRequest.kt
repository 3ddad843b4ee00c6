package com.galrevik.stories.api

import com.galrevik.stories.model.Consent

/**
 * Body of consumer/register, in the order LoginViewModel.registerUser passes the values (the
 * month is already one-based there).
 */
data class RegisterRequest(
    val email: String,
    val countryCode: String,
    val locale: String,
    val year: Int,
    val month: Int,
    val day: Int,
    val name: String,
    val captchaResponse: String?,
    val captchaType: String,
    val consents: List<Consent>
)

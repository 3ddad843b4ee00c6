package com.galrevik.stories.api

import W9.c_2

/**
 * Both fields are non-null, so each needs a value when constructed.
 */
data class Redirect(
    @c_2("RedirectUrl")
    val redirectUrl: String,
    @c_2("PaymentMeansRequired")
    val paymentMeansRequired: Boolean
)

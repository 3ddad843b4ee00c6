package com.galrevik.stories.api

import W9.c_2

/**
 * Every property is non-null, so each c_2 name must be present.
 */
data class GPayDataResponse(
    @field:c_2("ResponseHeader")
    val responseHeader: ResponseHeader,
    @field:c_2("Token")
    val token: String,
    @field:c_2("Expiration")
    val expiration: String,
    @field:c_2("RedirectRequired")
    val redirectRequired: Boolean,
    @field:c_2("LiabilityShift")
    val liabilityShift: Boolean,
    @field:c_2("Redirect")
    val redirect: Redirect
)

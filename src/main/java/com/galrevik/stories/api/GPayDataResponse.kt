/*
 * Maps capitalised JSON keys such as "Token" onto camel-case properties, and nests the header and
 * redirect values as their own types.
 */
package com.galrevik.stories.api

import com.google.gson.annotations.SerializedName

data class GPayDataResponse(
    @field:SerializedName("ResponseHeader")
    val responseHeader: ResponseHeader,
    @field:SerializedName("Token")
    val token: String,
    @field:SerializedName("Expiration")
    val expiration: String,
    @field:SerializedName("RedirectRequired")
    val redirectRequired: Boolean,
    @field:SerializedName("LiabilityShift")
    val liabilityShift: Boolean,
    @field:SerializedName("Redirect")
    val redirect: Redirect
)

/*
 * Pairs a device id with a SaferPay token, both non-null strings.
 */
package com.galrevik.stories.api

data class SaferPaymentAuthorizeRequest(
    val deviceId: String,
    val saferPayToken: String
)

/*
 * Pairs a token with a device id, and the device id may be null.
 */
package com.galrevik.stories.api

data class FetchAliasPaymentRequest(
    val token: String,
    val deviceId: String?,)

/*
 * Immutable value holding only a device identifier for an add-payment call.
 */
package com.galrevik.stories.api

data class AddPaymentRequest(
    val deviceId: String
)

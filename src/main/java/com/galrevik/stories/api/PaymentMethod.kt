/*
 * Describes one payment method with its merchant IDs and pre-authorization flag.
 */
package com.galrevik.stories.api

data class PaymentMethod(
    val name: String,
    val code: String,
    val merchantId: String,
    val googleMerchantId: String,
    val isPreAuthEnable: Boolean,
)

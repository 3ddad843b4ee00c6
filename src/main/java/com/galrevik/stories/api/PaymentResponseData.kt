/*
 * Wraps the single saferPayAliasData string from a payment response.
 */
package com.galrevik.stories.api

data class PaymentResponseData(
    val saferPayAliasData: String
)

/*
 * Every field is nullable, so callers must handle each being absent.
 */
package com.galrevik.stories.api

import com.galrevik.stories.model.Currency

data class UnlockQRCodeResponse(
    val earnedCurrencies: List<Currency>?,
    val campaign: String?,
    val message: String?,
    val button: Button?
)

/*
 * A RestError that lists the lacking currencies both as strings and as Currency objects, with
 * keyed error details.
 */
package com.galrevik.stories.api

import com.galrevik.stories.model.Currency

data class NotEnoughCurrenciesErrorResponse(
    val missingCurrencies: List<String>,
    val missing: List<Currency>,
    val errorDetails: Map<String, List<String>>
) : RestError()

/*
 * Enrollment reply: earned club points, a list of earned currencies, and a message.
 */
package com.galrevik.stories.api

import com.galrevik.stories.model.Currency

data class EnrollUserResponse(
    val earnedClubPoints: Int,
    val earnedCurrencies: List<Currency>,
    val message: String
)

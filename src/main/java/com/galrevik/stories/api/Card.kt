/*
 * Parcelable payment card with display helpers that derive a brand name and format card-number
 * strings from resources using the last digits.
 */
package com.galrevik.stories.api

import android.content.Context
import android.os.Parcelable
import com.galrevik.stories.R
import java.util.Locale
import kotlinx.parcelize.Parcelize

@Parcelize
data class Card(
    val campus: String?,
    val cardID: String,
    val cardType: String,
    val isDefault: Boolean,
    val lastDigits: String
) : Parcelable {

    val creditCardName
        get() : String {
            // Lowercasing with Locale.ROOT makes "AMEX" or "Amex" both match, giving "American
            // Express"; any other type is returned unchanged.
            return when (cardType.lowercase(Locale.ROOT) == "amex") {
                true -> "American Express"
                else -> cardType
            }
        }

    fun getCreditCardNumber(context: Context) : String {
        return context.getString(R.string.card_number, lastDigits)
    }

    fun getCreditCardNumberShort(context: Context) : String {
        return context.getString(R.string.card_number_short, lastDigits)
    }
}

/*
 * Converts a Quest2.Award into a Parcelable QuestAward whose currency list and prize are both
 * optional.
 */
package com.galrevik.stories.model

import android.os.Parcelable
import app.address.Quest2
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

/**
 * Gson reads and writes questPrize under the JSON name "prize".
 */
@Parcelize
data class QuestAward(
    val earnedCurrencies: List<Currency>?,
    @field:SerializedName("prize") val questPrize: Item?
) : Parcelable {
    companion object {
        fun generateQuestAward(award: Quest2.Award): QuestAward {
            // A missing currency list stays null rather than becoming empty. Within each currency,
            // id, name and iconUrl are required and throw if null, amount defaults to 0 and
            // clubCurrency defaults to false.
            val earnedCurrencies = award.earnedCurrencies?.map {
                val currency = it.fragments.currency
                Currency(
                    currency.currencyId!!,
                    currency.name!!,
                    currency.amount ?: 0,
                    currency.iconUrl!!,
                    currency.clubCurrency ?: false
                )
            }
            // Missing prize fields fall back to empty strings and the type to
            // Item.Type.PRIZE.type, so an existing prize never throws.
            val prize = award.prize?.let {
                val item = it.fragments.item
                Item(
                    prizeId = item.prizeId ?: "",
                    configurationId = item.configurationId ?: "",
                    title = item.name ?: "",
                    imgUrl = item.imgUrl ?: "",
                    type = item.type ?: Item.Type.PRIZE.type,
                    description = item.description ?: ""
                )
            }

            return QuestAward(earnedCurrencies, prize)
        }
    }
}

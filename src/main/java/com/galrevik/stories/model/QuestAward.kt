package com.galrevik.stories.model

import android.os.Parcelable
import fragment.QuestFragment
import kotlinx.parcelize.Parcelize
import serialization.FieldName

@Parcelize
data class QuestAward(
    val earnedCurrencies: List<Currency>?,
    @field:FieldName("prize") val questPrize: Item?
) : Parcelable {
    companion object {
        fun generateQuestAward(award: QuestFragment.Award): QuestAward {
            // A missing currency list stays null rather than empty. currencyId, name and iconUrl
            // must be present or this throws; amount defaults to 0 and isClub to false.
            val earnedCurrencies = award.earnedCurrencies()?.map {
                val currency = it.fragments().currency()
                Currency(
                    currency.currencyId()!!,
                    currency.name()!!,
                    currency.amount() ?: 0,
                    currency.iconUrl()!!,
                    currency.isClub() ?: false
                )
            }
            // A missing prize gives null. Missing item fields become empty strings, and type falls
            // back to the PRIZE type.
            val prize = award.prize()?.let {
                val item = it.fragments().item()
                Item(
                    prizeId = item.prizeId() ?: "",
                    configurationId = item.configurationId() ?: "",
                    name = item.name() ?: "",
                    imgUrl = item.imgUrl() ?: "",
                    type = item.type() ?: Item.Type.PRIZE.type,
                    description = item.description() ?: ""
                )
            }

            return QuestAward(earnedCurrencies, prize)
        }
    }
}

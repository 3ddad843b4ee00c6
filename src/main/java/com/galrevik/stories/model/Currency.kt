/*
 * A currency value with an amount and an icon that can be passed between Android components as a
 * Parcelable. It can also be built from Gson JSON, from GraphQL pincode results or from a
 * Currency2. The writeToParcel and Creator.createFromParcel methods must handle the fields in the
 * same order, because a Parcel is read back by position only. The companion helpers turn lists
 * into tracking maps and find a currency by id.
 */
package com.galrevik.stories.model

import android.os.Parcel
import android.os.Parcelable
import app.address.Currency2
import app.club.GetMyPincodesQuery
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

data class Currency(
    var currencyId: String,
    var name: String,
    var amount: Int,
    var iconUrl: String,
    val clubCurrency: Boolean = false,
    val animationUrl: String? = null,
    val actionEarningCurrency: String? = null,
    val currencyName: String? = null,
    val currencyDescription: String? = null,
    val minAge: Int? = null
): Parcelable {

    /**
     * Serialises every field to JSON with a new Gson instance on each call.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }

    override fun writeToParcel(dest: Parcel, flags: Int): Unit = with(dest){
        writeString(currencyId)
        writeString(name)
        writeInt(amount)
        writeString(iconUrl)
        // The Boolean is written as an Int, 1 for true and 0 for false.
        writeInt(if (clubCurrency)  1 else 0)
        writeString(animationUrl)
        writeString(actionEarningCurrency)
        writeString(currencyName)
        writeString(currencyDescription)
        // minAge is written as a presence flag followed by the value if there is one: null gives
        // just 0, and 18 gives 1 then 18.
        writeInt(if (minAge==null)  0 else 1)
        minAge?.let {
            writeInt(it)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Currency> = Creator()

        // Reads the currency list stored under the given key of the JSON object
        @JvmStatic
        fun getCurrencyListFromWebGameAward(s: String?, type: String?): List<Currency> {
            val currencies =
                Gson().fromJson(s, JsonObject::class.java)[type]
            // The TypeToken keeps the generic element type at runtime, so Gson builds Currency
            // objects instead of maps.
            val listType = object : TypeToken<List<Currency?>?>() {}.type
            return Gson().fromJson(currencies, listType)
        }

        @JvmStatic
        fun getSingleCurrencyFromWebGameAward(s: String?, type: String?): Currency {
            // Parses s, takes the child object stored under the key type and maps it to a single
            // Currency.
            return Gson().fromJson(Gson().fromJson(s, JsonObject::class.java)
                .getAsJsonObject(type), Currency::class.java)
        }

        /**
         * If ids repeat, the later entry overwrites the earlier one: ("gold",5) then ("gold",3)
         * gives {gold=3}.
         */
        fun getTrackingData(currencyList: List<Currency>): HashMap<String, Int> {
            val trackingData = HashMap<String, Int>()
            for (currency in currencyList) {
                trackingData[currency.currencyId] = currency.amount
            }
            return trackingData
        }

        fun generatePincodeEarnedCurrencies(earnedCurrencies: List<GetMyPincodesQuery.EarnedCurrency>?): List<Currency> {
            val currencyList: MutableList<Currency> = java.util.ArrayList()
            // A null or empty input returns an empty list. An entry with a null id, name, amount
            // or iconUrl throws a NullPointerException, and the optional fields keep their
            // defaults.
            if (earnedCurrencies.isNullOrEmpty()) return currencyList
            for (entry in earnedCurrencies) {
                currencyList.add(Currency(
                    currencyId = entry.currencyId()!!,
                    name = entry.name()!!,
                    amount = entry.amount()!!,
                    iconUrl = entry.iconUrl()!!
                ))
            }
            return currencyList
        }

        /**
         * A null clubCurrency becomes false, and a null in any of the four required fields throws.
         */
        fun generateFrom(currency: Currency2): Currency {
            return Currency(
                currency.currencyId!!,
                currency.name!!,
                currency.amount!!,
                currency.iconUrl!!,
                currency.clubCurrency ?: false,
                currency.animationUrl,
                currency.actionEarningCurrency,
                currency.currencyName,
                currency.currencyDescription,
                currency.minAge
            )
        }

        /**
         * A linear scan that returns the first match, or null if no currency has that id.
         */
        fun getCurrencyById(currencies: List<Currency>, currencyId: String): Currency? {
            for (currency in currencies) {
                if (currency.currencyId == currencyId) return currency
            }
            return null
        }
    }

    class Creator : Parcelable.Creator<Currency> {
        override fun createFromParcel(parcel: Parcel): Currency {
            // Reads the fields in writeToParcel's order, and reads the minAge value only when its
            // flag is non-zero.
            return Currency(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<Currency?> {
            return arrayOfNulls(size)
        }
    }
}

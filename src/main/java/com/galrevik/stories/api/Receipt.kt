/*
 * Models a scanned purchase receipt for Gson, with every field marked @Expose. A receipt is built
 * from a country and a registration status, or from a QR string by pulling out its t, s and i
 * parameters. For example, "t=123&s=45.60&i=789" gives purchaseDate 123, purchaseSum "45.60" and
 * receiptNumber "789". A parameter that is absent leaves its field null, and a t value too large
 * for a Long makes toLong throw. The copy overloads change only the status and the earned
 * currencies.
 */
package com.galrevik.stories.api

import com.galrevik.stories.analytics.model.RegistrationStatus
import com.galrevik.stories.model.Currency
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.HashMap

data class Receipt(
        @Expose @SerializedName("purchaseDate") var purchaseDate: Long? = null,
        @Expose @SerializedName("nextCheck") var nextCheck: Long = 0,
        @Expose @SerializedName("countryCode") val countryCode: String,
        @Expose @SerializedName("scanDate") val scanDate: Long = 0,
        @Expose @SerializedName("purchaseSum") val purchaseSum: String? = null,
        @Expose @SerializedName("receiptId") val receiptId: String? = null,
        @Expose @SerializedName("consumer") val consumer: String? = null,
        @Expose @SerializedName("purchaseDateString") var purchaseDateString: String? = null,
        @Expose @SerializedName("receiptStatus") val receiptStatus: String?,
        @Expose @SerializedName("receiptNumber") val receiptNumber: String? = null,
        @Expose @SerializedName("transactionId") val transactionId: String? = null,
        @Expose @SerializedName("earnedCurrencies") var earnedCurrencies: HashMap<String, Int>? = null,
        @Expose @SerializedName("store") val store: String? = null
) {

    /**
     * Every other field keeps its default. The status is stored as the enum constant's name in
     * lowercase, the same form that both copy overloads write.
     */
    constructor(country: String, status: RegistrationStatus) : this(
            countryCode = country,
            receiptStatus = status.name.lowercase()
    )

    // Reads the receipt QR parameters: t = purchase date, s = purchase sum, i = receipt number
    constructor(qr: String, status: String, countryCode: String) : this(
            purchaseDate = Regex("""(?<=t=)([\d]+)""").find(qr)?.value?.toLong(),
            countryCode = countryCode,
            purchaseSum = Regex("""(?<=s=)([\d]+.[\d]+)""").find(qr)?.value,
            receiptStatus = status,
            receiptNumber = Regex("""(?<=i=)([\d]+)""").find(qr)?.value
    )

    fun copy(status: RegistrationStatus) = copy(
            receiptStatus = status.name.lowercase()
    )

    fun copy(status: RegistrationStatus, earnedCurrencies: List<Currency>) = copy(
            receiptStatus = status.name.lowercase(),
            earnedCurrencies = convertListToMap(earnedCurrencies)
    )

    /**
     * A null list gives null and an empty list gives an empty map. A repeated currencyId keeps the
     * last amount, so [a:5, a:3] becomes {a=3}.
     */
    private fun convertListToMap(list: List<Currency>?): HashMap<String, Int>? {
        return list?.let {
            val map = HashMap<String, Int>()
            for (currency in it) {
                map.put(currency.currencyId, currency.amount)
            }
            map
        }
    }
}

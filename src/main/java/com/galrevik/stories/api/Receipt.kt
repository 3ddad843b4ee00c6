package com.galrevik.stories.api

import com.galrevik.stories.analytics.model.RegistrationStatus
import com.galrevik.stories.model.Currency
import serialization.JsonField
import serialization.JsonName
import java.util.HashMap

/**
 * purchaseDate stays null when it is not known, while nextCheck and scanDate fall back to 0.
 */
data class Receipt(
        @JsonField @JsonName("purchaseDate") var purchaseDate: Long? = null,
        @JsonField @JsonName("nextCheck") var nextCheck: Long = 0,
        @JsonField @JsonName("countryCode") val countryCode: String,
        @JsonField @JsonName("scanDate") val scanDate: Long = 0,
        @JsonField @JsonName("purchaseSum") val purchaseSum: String? = null,
        @JsonField @JsonName("receiptId") val receiptId: String? = null,
        @JsonField @JsonName("consumer") val consumer: String? = null,
        @JsonField @JsonName("purchaseDateString") var purchaseDateString: String? = null,
        @JsonField @JsonName("receiptStatus") val receiptStatus: String?,
        @JsonField @JsonName("receiptNumber") val receiptNumber: String? = null,
        @JsonField @JsonName("transactionId") val transactionId: String? = null,
        @JsonField @JsonName("earnedCurrencies") var earnedCurrencies: HashMap<String, Int>? = null,
        @JsonField @JsonName("store") val store: String? = null
) {

    /**
     * Stores the enum name in lower case, so a constant named PENDING is saved as "pending". Every
     * other field keeps its default.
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

    /**
     * Same as copy(status), and also replaces the earned currencies with a map keyed by currency
     * id.
     */
    fun copy(status: RegistrationStatus, earnedCurrencies: List<Currency>) = copy(
            receiptStatus = status.name.lowercase(),
            earnedCurrencies = convertListToMap(earnedCurrencies)
    )

    /**
     * A null list gives a null map, and an empty list gives an empty map.
     */
    private fun convertListToMap(list: List<Currency>?): HashMap<String, Int>? {
        return list?.let {
            val map = HashMap<String, Int>()
            for (currency in it) {
                // If a currency id appears twice, the later amount replaces the earlier one.
                map.put(currency.currencyId, currency.amount)
            }
            map
        }
    }
}

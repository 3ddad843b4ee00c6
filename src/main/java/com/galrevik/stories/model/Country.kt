package com.galrevik.stories.model

import androidx.annotation.StringRes
import com.galrevik.stories.R
import java.text.Collator

/**
 * Countries the app knows; the server's active list picks which are offered. Listed: the code the
 * code names ("PL", own legal terms in MagicLinkSendFragment) and the stand-in's active countries.
 */
enum class Country(val countryCode: String, @StringRes val countryName: Int) {
    PL("PL", R.string.country_pl),
    DE("DE", R.string.country_de),
    AT("AT", R.string.country_at),
    CH("CH", R.string.country_ch);

    companion object {
        @JvmStatic
        fun getCountryByCode(code: String?): Country? = entries.firstOrNull { it.countryCode == code }

        @StringRes
        @JvmStatic
        fun getCountryNameByCode(code: String?): Int? = getCountryByCode(code)?.countryName

        /** Sorted by the translated names of the current locale. */
        fun orderCountryNameTranslationsAlphabetically(countries: List<Country>): List<Country> {
            val collator = Collator.getInstance()
            return countries.sortedWith(CountryNameComparator<Country> { a, b -> collator.compare(a, b) })
        }
    }
}

/*
 * Orders countries by their localized names: each item is cast to Country, its name resource is
 * resolved through the application, and the given string comparator decides; a non-Country item
 * throws.
 */
package com.galrevik.stories.model

import com.galrevik.stories.CokeApplication
import java.util.Comparator

class CountryNameComparator<T>(private val comparator: Comparator<String>): Comparator<T> {
    override fun compare(country1: T, country2: T): Int {
        return comparator.compare(
            CokeApplication.application.getString((country1 as Country).countryName),
            CokeApplication.application.getString((country2 as Country).countryName)
        )

    }
}

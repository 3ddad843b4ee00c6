/*
 * Holds a birth date as year, zero-based month and day, and derives formatted text, a
 * year-difference age and a legal status from it. getLegalStatus checks the date against two age
 * thresholds, and isUserAdult feeds it the stored date and the configured thresholds.
 */
package com.galrevik.stories.model

import android.content.Context
import com.galrevik.stories.SharedPrefs
import app.res2.LayoutIds
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class BirthDate {
    val year: Int
    val month: Int
    val day: Int
    var isDefault = false

    enum class LegalStatus {
        MINOR, LEGAL_MINOR, ADULT
    }

    constructor(year: Int, month: Int, day: Int) {
        this.year = year
        this.month = month
        this.day = day
    }

    constructor(timestamp: Long) {
        // Each field reads its own Calendar set to the timestamp in the default time zone; the
        // month comes out zero-based.
        year = Calendar.getInstance().apply { timeInMillis = timestamp }.get(Calendar.YEAR)
        month = Calendar.getInstance().apply { timeInMillis = timestamp }.get(Calendar.MONTH)
        day = Calendar.getInstance().apply { timeInMillis = timestamp }.get(Calendar.DATE)
    }

    /**
     * Subtracts years only: someone born in the last month of a year already counts 1 in the first
     * month of the next year.
     */
    fun getAge(): Int {
        return Calendar.getInstance().get(Calendar.YEAR) -
                year
    }

    fun getFormattedString(formatString: String): String {
        val sdf: DateFormat = SimpleDateFormat(formatString, Locale.getDefault())
        val calendar = Calendar.getInstance()
        //months count from 0 in Calendar
        calendar[year, month, day, 0, 0] = 0
        val date = calendar.time
        return sdf.format(date)
    }

    companion object {
        const val UI_FORMAT = "d MMMM yyyy"
        const val YEAR_MONTH_DAY_FORMAT = "yyyy-MM-dd"
        private fun isAgeOldEnough(birthDate: BirthDate, requiredAge: Int): Boolean {
            // The birth date keeps the current time of day; it passes only if it falls on or
            // before today minus requiredAge years, so requiredAge 16 admits only dates at least
            // 16 years back.
            val birthDateCal = Calendar.getInstance().apply {
                set(birthDate.year, birthDate.month, birthDate.day)
            }
            val minimalBirthDate = Calendar.getInstance().apply {
                add(Calendar.YEAR, -requiredAge)
            }
            return birthDateCal <= minimalBirthDate
        }

        fun getBirthDateFromStorage(): BirthDate {
            // Expects year, month and day joined by dashes; fewer than three parts or a non-number
            // part throws.
            val date = SharedPrefs.getInstance().birthDay.split("-")
            return BirthDate(date[0].toInt(), date[1].toInt(), date[2].toInt())
        }

        fun getLegalStatus(
            age: BirthDate,
            minAgeAppUsage: Int,
            minAgeConsent: Int
        ): LegalStatus {
            // Consent is checked first: with usage age 13 and consent age 16, a 14-year-old fails
            // 16, passes 13 and gets LEGAL_MINOR.
            return when {
                isAgeOldEnough(age, minAgeConsent) -> LegalStatus.ADULT
                isAgeOldEnough(age, minAgeAppUsage) -> LegalStatus.LEGAL_MINOR
                else -> LegalStatus.MINOR
            }
        }

        fun getDefaultBirthDate(context: Context): BirthDate {
            val resources = context.applicationContext.resources
            return BirthDate(
                resources.getInteger(LayoutIds.default_birth_year),
                resources.getInteger(LayoutIds.default_birth_month),
                resources.getInteger(LayoutIds.default_birth_day)
            )
        }

        fun isUserAdult(): Boolean {
            return getLegalStatus(
                getBirthDateFromStorage(),
                SharedPrefs.getInstance().configuration.minAgeAppUsage,
                SharedPrefs.getInstance().configuration.minAgeConsent
            ) === LegalStatus.ADULT
        }
    }
}

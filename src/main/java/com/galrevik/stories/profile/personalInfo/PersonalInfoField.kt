/*
 * Defines the personal info screen's rows in display order: a name section, then an address
 * section. Each entry sets exactly one of title and hint, matching its layout: TITLE rows set only
 * title, and ITEM rows set only hint.
 */
package com.galrevik.stories.profile.personalInfo

import androidx.annotation.StringRes
import com.galrevik.stories.R

/**
 * Rows of the personal info screen in display order: section titles carry a title, input rows a
 * hint.
 */
enum class PersonalInfoField(
    @StringRes val title: Int?,
    @StringRes val hint: Int?,
    val viewType: PersonalInfoLayout
) {
    /**
     * A reader must check viewType before it dereferences title or hint, because the field that
     * does not apply is null.
     */
    NAME_SECTION_TITLE(R.string.personal_info_name_section, null, PersonalInfoLayout.TITLE),
    FIRST_NAME(null, R.string.personal_info_first_name, PersonalInfoLayout.ITEM),
    LAST_NAME(null, R.string.personal_info_last_name, PersonalInfoLayout.ITEM),
    ADDRESS_SECTION_TITLE(R.string.personal_info_address_section, null, PersonalInfoLayout.TITLE),
    ADDRESS_LINE_1(null, R.string.personal_info_address_line_1, PersonalInfoLayout.ITEM),
    ADDRESS_LINE_2(null, R.string.personal_info_address_line_2, PersonalInfoLayout.ITEM),
    ADDRESS_CITY(null, R.string.personal_info_city, PersonalInfoLayout.ITEM),
    ADDRESS_ZIP_CODE(null, R.string.personal_info_zip_code, PersonalInfoLayout.ITEM),
    ADDRESS_COUNTRY(null, R.string.personal_info_country, PersonalInfoLayout.ITEM)
}

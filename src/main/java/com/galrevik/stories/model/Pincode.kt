/*
 * Holds a pin code result with nullable fields. Status pairs each outcome with a string resource
 * id and parses text into a status.
 */
package com.galrevik.stories.model

import app.res2.ResourceIdsL

data class Pincode(
    val pinCode: String?,
    val time: String?,
    val status: Status?,
    val currency: List<Currency>?
) {
    enum class Status(val text: Int) {
        SUCCESSFUL(ResourceIdsL.statusSuccessful),
        UNSUCCESSFUL(ResourceIdsL.statusUnsuccessful);

        companion object {
            /**
             * Matches names case-insensitively, so "successful" gives SUCCESSFUL, while null or
             * unknown text gives UNSUCCESSFUL.
             */
            fun getStatusFromString(status: String?): Status {
                return status?.let {
                    Status.entries.firstOrNull { it.name.equals(status, ignoreCase = true) }
                } ?: Status.UNSUCCESSFUL
            }
        }
    }
}

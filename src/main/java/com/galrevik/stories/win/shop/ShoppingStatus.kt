/*
 * Holds the state of a shop purchase, with an optional payload and error. Statuses may carry a
 * response code and a tracking label. fromResponseCode returns the first status with a matching
 * code, or null for an unmatched code such as 201.
 */
package com.galrevik.stories.win.shop

data class ShoppingStatus(val status: Status, val param: Any? = null, val error: Any? = null) {
    enum class Status(val responseCode: Int? = null, val trackingStatus: String = "") {
        INITIAL,
        IN_PROGRESS,
        SUCCESS(200, "success"),
        MISSING_PRIZE(400, "missing"),
        BLOCKED(403, "blocked"),
        NON_EXISTING(404, "not_exists"),
        REDEMPTION_LIMIT(409, "redemption_limit"),
        NO_CURRENCY(412, "no_currency"),
        RECAPTCHA_ERROR(417),
        PARTICIPATION_LIMIT_REACHED(429, trackingStatus = "participation_limit"),
        /**
         * With no code, this status is never returned by fromResponseCode. RECAPTCHA_ERROR is the
         * reverse case: it has a code but an empty tracking label.
         */
        INTERNET_CONNECTION_ERROR(trackingStatus = "no_internet"),
        GENERIC_ERROR(500, "generic_error");
        
        companion object {
            fun fromResponseCode(code: Int): Status?  = entries.firstOrNull { it.responseCode == code }
        }
    }
}

/*
 * Maps a server status code plus a sub-code to one error entry and its message resource id.
 */
package com.galrevik.stories.api

import resources.ResourceIds

enum class UnlockPinErrorCodes(
    val statusCode: Int,
    val code: Int,
    val messageResId: Int
) {
    ERROR_GENERAL_ERROR(403, 0, ResourceIds.generalErrorMessage),
    ERROR_INVALID_CODE(406, 1, ResourceIds.invalidCodeMessage),
    ERROR_PROMOTION_NOT_STARTED(406, 2, ResourceIds.promotionNotStartedMessage),
    ERROR_EXPIRED_CODE(406, 3, ResourceIds.expiredCodeMessage),
    ERROR_ALREADY_REDEEMED(406, 4, ResourceIds.alreadyRedeemedMessage),
    ERROR_TOO_MANY_ATTEMPTS(406, 5, ResourceIds.tooManyAttemptsMessage),
    ERROR_TOO_MANY_INVALID_ATTEMPTS(406, 6, ResourceIds.tooManyInvalidAttemptsMessage),
    /**
     * Reuses the general error message but stays distinct through its 417 status.
     */
    ERROR_INVALID_RECAPTCHA(417, 0, ResourceIds.generalErrorMessage),
    ERROR_PARTICIPATION_LIMIT(429, 0, ResourceIds.participationLimitMessage);
    companion object {
        /**
         * Returns the first entry matching both numbers, and each pair is unique; unmatched pairs
         * such as (406, 9) or (417, 1) fall back to ERROR_GENERAL_ERROR.
         */
        fun getByStatusAndCode(statusCode: Int, code: Int): UnlockPinErrorCodes {
            return UnlockPinErrorCodes.entries.find {
                it.statusCode == statusCode && it.code == code
            } ?: ERROR_GENERAL_ERROR
        }
    }
}

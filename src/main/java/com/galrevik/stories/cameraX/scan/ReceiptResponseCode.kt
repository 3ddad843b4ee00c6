/*
 * Maps the numeric response code of a receipt request to the string resource id of the message to
 * show. Any code not listed falls back to the general error message.
 */
package com.galrevik.stories.cameraX.scan

import app.res2.StringIds

enum class ReceiptResponseCode(
    val responseCode: Int,
    val messageId: Int,
) {
    RECEIPT_ALREADY_REGISTERED_BY_THIS_USER(208, StringIds.receipt_already_registered),
    BAD_REQUEST(400, StringIds.receipt_bad_request),
    RECEIPT_NOT_IN_DATABASE(404, StringIds.receipt_not_in_database),
    RECEIPT_USER_LIMIT_REACHED(405, StringIds.receipt_user_limit_reached),
    RECEIPT_POSSIBLE_FRAUD(406, StringIds.receipt_possible_fraud),
    RECEIPT_ALREADY_REGISTERED_BY_ANOTHER_USER(409, StringIds.receipt_already_registered),
    RECEIPT_SERVICE_LIMIT_REACHED(429, StringIds.receipt_service_limit_reached),
    GENERAL_ERROR(-1, StringIds.receipt_general_error);

    companion object {
        private val map = entries.associateBy(ReceiptResponseCode::responseCode)

        fun getMessageIdForResponseCode(responseCode: Int): Int {
            // An unlisted code such as 500 finds no entry and yields GENERAL_ERROR's message, and
            // so does -1. Codes 208 and 409 share one message.
            return map[responseCode]?.messageId ?: GENERAL_ERROR.messageId
        }
    }
}

/*
 * Models one past order with its amounts, products and payment details; the raw paymentStatus
 * string maps to display text and color through PaymentStatus.
 */
package com.galrevik.stories.api

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.galrevik.stories.R

data class PurchaseHistoryData(
    val date: Long,
    val orderID: String,
    val paidAmount: Double,
    val totalDiscountAmount: Double,
    val paymentStatus: String,
    val product: List<Product>,
    val paymentDetails: List<PaymentDetails>
) {
    /**
     * Pairs each backend status string with the string and color resources used to display it.
     */
    enum class PaymentStatus(
        val valueFromBackend: String,
        @StringRes val textToDisplay: Int,
        @ColorRes val color: Int
    ) {
        COMPLETED("Completed", R.string.completed, R.color.quantum_lightgreen600),
        FAILED("Failed", R.string.failed, R.color.official_red),
        REFUNDED("Refunded", R.string.refunded, R.color.sample_blue500),
        /**
         * These three show the same failed text and red color as FAILED.
         */
        PRE_AUTH_CANCELED("PreAuthCancelled", R.string.failed, R.color.official_red),
        PRE_AUTH_FAILED("PreAuthFailed", R.string.failed, R.color.official_red),
        FAILED_WITH_COUPON("FailedWithCoupon", R.string.failed, R.color.official_red),
        AWAITING_CONFIRMATION("Awaiting Confirmation", R.string.awaiting_confirmation, R.color.sample_blue300);

        /**
         * Matching ignores case, so "completed" yields COMPLETED.
         */
        companion object {
            // Unknown backend values fall back to FAILED
            fun getStatusFromString(status: String) =
                entries.firstOrNull { it.valueFromBackend.equals(status, true) } ?: FAILED
        }
    }
}

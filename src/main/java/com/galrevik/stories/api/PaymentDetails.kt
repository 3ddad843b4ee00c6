/*
 * Pairs a payment's last digits with a pay type string, which the enum maps to drawable icons.
 */
package com.galrevik.stories.api

import com.galrevik.stories.R

data class PaymentDetails(
    val lastDigits: String,
    val payType: String
) {

    enum class PaymentType(val icon: Int) {
        CREDITCARD(R.drawable.pay_with_creditcard),
        GOOGLEPAY(R.drawable.pay_with_googlepay),
        APPLEPAY(R.drawable.pay_with_applepay);

        companion object {
            /**
             * Matches constant names case-insensitively, so "googlepay" yields GOOGLEPAY;
             * unmatched strings yield null.
             */
            fun getTypeFromString(status: String): PaymentType? {
                return entries.find { it.name.equals(status, ignoreCase = true) }
            }
        }
    }
}

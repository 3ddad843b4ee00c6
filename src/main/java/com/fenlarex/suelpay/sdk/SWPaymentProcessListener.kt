package com.fenlarex.suelpay.sdk

import androidx.annotation.Keep

/**
 * Kept from shrinking. Each request carries paymentCallback: pass true to continue or confirm, and
 * false to cancel. The method notes say the process completes only once the callback is called.
 */
@Keep
interface SWPaymentProcessListener {
    /**
     * Payment process has prepared order and you shoud call paymentCallback(paymentResult) in order to continue and complete the order.
     * In case of an error, call paymentCallback(false) to cancel the payment.
     */
    fun onPaymentCompleteRequested(tlc: String, amount: Double, waspPayment: String, paymentCallback: (Boolean) -> Unit)
    /**
     * Payment process finalized. You can display success or error confirmation screen, but you shoud call paymentCallback(true) in order to confirm that your
     * info screens are correctly displayed.
    */
    fun onPaymentFinalizeRequested(
        success: Boolean, status: Int, errorStatus: Int, slotList: String, machineStatus: String, receipt: String, errorMessage: String, privateKey: String,
        signedCode: String, paymentCallback: (Boolean) -> Unit)
}

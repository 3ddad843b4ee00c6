package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/* Stand-in for Google Pay (com.google.android.gms.wallet, play-services-wallet), which no registry
 * here serves. Only the members the app calls.
 * Not ready to pay and no payment (the task fails as cancelled) unless a test sets them.
 */
public class PaymentsClient {
    private boolean readyToPay;
    private PaymentData paymentData;

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) { return Tasks.forResult(readyToPay); }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        if (paymentData == null) return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        return Tasks.forResult(paymentData);
    }

    /** For tests: the answer of isReadyToPay. */
    public void setReadyToPay(boolean readyToPay) { this.readyToPay = readyToPay; }

    /** For tests: the payment loadPaymentData returns. */
    public void setPaymentData(PaymentData paymentData) { this.paymentData = paymentData; }
}

package com.google.android.gms.wallet.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.PaymentData;

/* Stand-in for Google Pay's activity result contracts (play-services-wallet), which no registry
 * here serves. There is no Google Pay sheet: the task of PaymentsClient.loadPaymentData is
 * complete when it is launched, and its outcome is the result. */
public final class TaskResultContracts {
    private TaskResultContracts() {}

    public static final class GetPaymentDataResult extends ActivityResultContract<Task<PaymentData>, ApiTaskResult<PaymentData>> {
        @Override
        public Intent createIntent(Context context, Task<PaymentData> task) {
            return new Intent();
        }

        @Override
        public SynchronousResult<ApiTaskResult<PaymentData>> getSynchronousResult(Context context, Task<PaymentData> task) {
            if (task.isSuccessful()) return new SynchronousResult<>(new ApiTaskResult<>(Status.RESULT_SUCCESS, task.getResult()));
            Exception e = task.getException();
            Status status = e instanceof ApiException ? new Status(((ApiException) e).getStatusCode()) : new Status(CommonStatusCodes.INTERNAL_ERROR);
            return new SynchronousResult<>(new ApiTaskResult<>(status, null));
        }

        @Override
        public ApiTaskResult<PaymentData> parseResult(int resultCode, Intent intent) {
            return new ApiTaskResult<>(new Status(CommonStatusCodes.CANCELED), null);
        }
    }
}

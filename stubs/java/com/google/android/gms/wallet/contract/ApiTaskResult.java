package com.google.android.gms.wallet.contract;

import com.google.android.gms.common.api.Status;

/* Stand-in for Google Pay's task result (com.google.android.gms.wallet.contract,
 * play-services-wallet), which no registry here serves: the status and, on success, the result. */
public final class ApiTaskResult<T> {
    private final Status status;
    private final T result;

    ApiTaskResult(Status status, T result) {
        this.status = status;
        this.result = result;
    }

    public Status getStatus() { return status; }

    public T getResult() { return result; }
}

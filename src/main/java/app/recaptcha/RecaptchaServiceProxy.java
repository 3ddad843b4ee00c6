/*
 * Client proxy for the remote service: initialize and execute each write the callbacks binder and
 * a request into a new parcel and send it under code 1 or 2. Neither returns a value and the reply
 * is only checked for an exception, so the callbacks object passed in is the only channel left for
 * results.
 */
package app.recaptcha;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.recaptchadata.RecaptchaExecuteRequest;
import app.recaptchadata.RecaptchaInitRequest;

public final class RecaptchaServiceProxy extends RecaptchaBaseProxy implements IInterface {
    /**
     * Package-private, so proxies are created only inside this package.
     */
    RecaptchaServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.recaptchabase.internal.IRecaptchaBaseService");
    }

    public final void execute(RecaptchaCallbacks recaptchaCallbacks, RecaptchaExecuteRequest recaptchaBaseExecuteRequest) {
        Parcel parcelNewParcel = newParcel();
        // The callbacks binder is written before the request; this order must match what the
        // service reads.
        ParcelHelper.writeStrongInterface(parcelNewParcel, recaptchaCallbacks);
        ParcelHelper.writeParcelable(parcelNewParcel, recaptchaBaseExecuteRequest);
        transact(2, parcelNewParcel);
    }

    public final void initialize(RecaptchaCallbacks recaptchaCallbacks, RecaptchaInitRequest recaptchaBaseInitializeRequest) {
        Parcel parcelNewParcel = newParcel();
        ParcelHelper.writeStrongInterface(parcelNewParcel, recaptchaCallbacks);
        ParcelHelper.writeParcelable(parcelNewParcel, recaptchaBaseInitializeRequest);
        transact(1, parcelNewParcel);
    }
}

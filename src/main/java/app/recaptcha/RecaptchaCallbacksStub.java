/*
 * Receives result callbacks over binder and unpacks them into the RecaptchaCallbacks methods a
 * subclass implements. Code 1 reads a Status and response data and calls onSuccess. Code 2 reads a
 * Status and exception data and calls onFailure. Any other code returns false as unhandled.
 */
package app.recaptcha;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

import app.recaptchadata.RecaptchaExceptionData;
import app.recaptchadata.RecaptchaResponseData;

public abstract class RecaptchaCallbacksStub extends RecaptchaBaseStub implements RecaptchaCallbacks {
    public RecaptchaCallbacksStub() {
        super("com.google.android.gms.recaptchabase.internal.IRecaptchaBaseCallbacks");
    }

    @Override // app.recaptcha.RecaptchaBaseStub
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            if (code == 2) {
                Status status = (Status) ParcelHelper.readParcelable(data, Status.CREATOR);
                RecaptchaExceptionData data2 = (RecaptchaExceptionData) ParcelHelper.readParcelable(data, RecaptchaExceptionData.CREATOR);
                // Checks that the parcel holds nothing beyond the two values before the callback
                // runs.
                ParcelHelper.assertNoDataLeft(data);
                onFailure(status, data2);
            } else {
                return false;
            }
        } else {
            Status status2 = (Status) ParcelHelper.readParcelable(data, Status.CREATOR);
            RecaptchaResponseData data2 = (RecaptchaResponseData) ParcelHelper.readParcelable(data, RecaptchaResponseData.CREATOR);
            ParcelHelper.assertNoDataLeft(data);
            onSuccess(status2, data2);
        }
        return true;
    }
}

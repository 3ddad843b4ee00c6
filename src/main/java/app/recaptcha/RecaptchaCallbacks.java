/*
 * Callback interface for results: onSuccess receives a status with response data, onFailure a
 * status with exception data.
 */
package app.recaptcha;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

import app.recaptchadata.RecaptchaExceptionData;
import app.recaptchadata.RecaptchaResponseData;

public interface RecaptchaCallbacks extends IInterface {
    void onFailure(Status status, RecaptchaExceptionData applicationExceptionData);

    void onSuccess(Status status, RecaptchaResponseData recaptchaResponseData);
}

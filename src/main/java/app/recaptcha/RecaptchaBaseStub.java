/*
 * Base for binder objects that receive incoming calls: onTransact checks the interface token on
 * ordinary codes and hands calls to a subclass's dispatchTransaction.
 */
package app.recaptcha;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RecaptchaBaseStub extends Binder implements IInterface {
    protected RecaptchaBaseStub(String str) {
        attachInterface(this, "com.google.android.gms.recaptchabase.internal.IRecaptchaBaseCallbacks");
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }

    protected abstract boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2);

    @Override // android.os.Binder
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes up to 16777215 must carry the interface token or enforceInterface throws; a higher
        // code returns true when Binder's own handling accepts it, else it goes to
        // dispatchTransaction.
        if (code <= 16777215) {
            data.enforceInterface(getInterfaceDescriptor());
        } else if (super.onTransact(code, data, reply, flags)) {
            return true;
        }
        return dispatchTransaction(code, data, reply, flags);
    }
}

/*
 * Base for binder client proxies: newParcel starts a request with the interface token, a subclass
 * writes its arguments, and transact sends it under a code. transact then rethrows any exception
 * the reply carries and recycles both parcels. Checked exceptions such as RemoteException escape
 * unchecked through sneakyThrow.
 */
package app.recaptcha;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class RecaptchaBaseProxy implements IInterface {

    private final IBinder binder;

    private final String descriptor;

    protected RecaptchaBaseProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = "com.google.android.gms.recaptchabase.internal.IRecaptchaBaseService";
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    /**
     * The returned parcel must go to transact, which recycles it.
     */
    protected final Parcel newParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;  
    }

    protected final void transact(int code, Parcel parcel) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                this.binder.transact(code, parcel, reply, 0);
                // Throws when the remote side wrote an exception into the reply.
                reply.readException();  
            } finally {
                // Recycled even on failure, so callers must not reuse the parcel they passed in.
                parcel.recycle();
                reply.recycle();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions such as RemoteException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}

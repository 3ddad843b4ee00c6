/*
 * Keeps the request only as its unparsed JSON string, which toJson returns and a parcel carries
 * alone.
 */
package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

/* Stand-in for Google Pay (com.google.android.gms.wallet, play-services-wallet), which no registry
 * here serves. Only the members the app calls. */
public final class PaymentDataRequest implements Parcelable {
    private final String json;

    private PaymentDataRequest(String json) { this.json = json; }

    public static PaymentDataRequest fromJson(String json) { return new PaymentDataRequest(json); }

    public String toJson() { return json; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeString(json); }

    public static final Creator<PaymentDataRequest> CREATOR = new Creator<PaymentDataRequest>() {
        @Override
        public PaymentDataRequest createFromParcel(Parcel in) { return new PaymentDataRequest(in.readString()); }

        @Override
        public PaymentDataRequest[] newArray(int size) { return new PaymentDataRequest[size]; }
    };
}

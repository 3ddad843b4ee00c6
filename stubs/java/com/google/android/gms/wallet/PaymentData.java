package com.google.android.gms.wallet;

/* Stand-in for Google Pay (com.google.android.gms.wallet, play-services-wallet), which no registry
 * here serves. Only the members the app calls. */
public final class PaymentData {
    private final String json;

    private PaymentData(String json) { this.json = json; }

    public static PaymentData fromJson(String json) { return new PaymentData(json); }

    public String toJson() { return json; }
}

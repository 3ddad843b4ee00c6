package com.google.android.gms.wallet;

/* Stand-in for Google Pay (com.google.android.gms.wallet, play-services-wallet), which no registry
 * here serves. Only the members the app calls. */
public final class IsReadyToPayRequest {
    private final String json;

    private IsReadyToPayRequest(String json) { this.json = json; }

    public static IsReadyToPayRequest fromJson(String json) { return new IsReadyToPayRequest(json); }

    public String toJson() { return json; }
}

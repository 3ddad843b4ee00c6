package com.google.android.gms.wallet;

/* Stand-in for Google Pay (com.google.android.gms.wallet, play-services-wallet), which no registry
 * here serves. Only the members the app calls. */
public final class WalletConstants {
    public static final int ENVIRONMENT_PRODUCTION = 1;
    public static final int ENVIRONMENT_TEST = 3;

    private WalletConstants() {}
}

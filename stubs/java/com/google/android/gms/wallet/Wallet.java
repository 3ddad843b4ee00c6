/*
 * getPaymentsClient ignores its context and options, unlike Google Pay, whose client is built from
 * them.
 */
package com.google.android.gms.wallet;

import android.content.Context;

/* Stand-in for Google Pay (com.google.android.gms.wallet, play-services-wallet), which no registry
 * here serves. Only the members the app calls. */
public final class Wallet {
    private Wallet() {}

    public static PaymentsClient getPaymentsClient(Context context, WalletOptions options) {
        return new PaymentsClient();
    }

    public static final class WalletOptions {
        public final int environment;

        private WalletOptions(int environment) { this.environment = environment; }

        public static final class Builder {
            private int environment = WalletConstants.ENVIRONMENT_PRODUCTION;

            public Builder setEnvironment(int environment) {
                this.environment = environment;
                return this;
            }

            public WalletOptions build() { return new WalletOptions(environment); }
        }
    }
}

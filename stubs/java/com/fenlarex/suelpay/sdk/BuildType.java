package com.fenlarex.suelpay.sdk;

/* Stand-in for the SuelPay (Fenlarex) Bluetooth vending SDK's build type (device SDK, not served
 * by any registry). */
public enum BuildType {
    PRODUCTION,
    TEST
}

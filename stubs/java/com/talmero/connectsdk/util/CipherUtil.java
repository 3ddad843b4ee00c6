package com.talmero.connectsdk.util;

/* Stand-in for the TalmeRo connect SDK's CipherUtil (vendor SDK, not served by any registry).
 * The vendor's key is not available: values are passed on unchanged. */
public final class CipherUtil {
    private CipherUtil() {}

    public static String decrypt(String value) { return value; }
}

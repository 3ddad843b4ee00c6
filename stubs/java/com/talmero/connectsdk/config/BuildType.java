package com.talmero.connectsdk.config;

/* Stand-in for the TalmeRo connect SDK's build type (vendor SDK, not served by any registry). */
public enum BuildType {
    TEST,
    PRODUCTION
}

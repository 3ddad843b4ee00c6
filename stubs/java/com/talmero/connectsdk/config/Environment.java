package com.talmero.connectsdk.config;

/* Stand-in for the TalmeRo connect SDK's environment (vendor SDK, not served by any registry).
 * Only the factory calls the app makes. */
public final class Environment {
    private final BuildType buildType;

    private Environment(BuildType buildType) { this.buildType = buildType; }

    public static Environment forTest() { return new Environment(BuildType.TEST); }

    public static Environment forProduction() { return new Environment(BuildType.PRODUCTION); }

    public BuildType getBuildType() { return buildType; }
}

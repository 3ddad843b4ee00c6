/*
 * Holds app-wide settings in static fields that loadConfig fills from string resources. Until
 * loadConfig runs, every non-final field stays null, so it must run before anything reads them,
 * including DeepLinkManager.init. The region resource is read twice: once as raw text and once
 * through Regions.fromName, which throws for text that is not a known region name.
 */
package com.galrevik.stories;

import android.app.Application;

import res.ResourceIds;

import com.amazonaws.regions.Regions;

import java.util.concurrent.TimeUnit;

/**
 * Configuration values read from the app's string resources
 */
public abstract class AppConfig {
    public static String appsFlyerDevKey;
    public static String apiKey;
    public static String clientId;
    public static String regionName;
    public static String identityPoolId;
    public static Regions awsRegion;
    public static String cognitoEndpoint;

    /**
     * Eight hours: 8 × 3,600,000 = 28,800,000 ms.
     */
    public static final long sessionTimeoutMillis = TimeUnit.HOURS.toMillis(8);
    /**
     * Five minutes: 5 × 60,000 = 300,000 ms.
     */
    public static final long shortTimeoutMillis = TimeUnit.MINUTES.toMillis(5);

    public static String configValue;
    /** The start of a smart cooler's QR code (TalmeRoScanFragment). */
    private static String talmeRoUrl;

    /**
     * Returns null until loadConfig has run.
     */
    public static String getTalmeRoUrl() {
        return talmeRoUrl;
    }

    public static void loadConfig(Application application) {
        apiKey = application.getString(ResourceIds.apiKey);
        clientId = application.getString(ResourceIds.clientId);
        regionName = application.getString(ResourceIds.region);
        identityPoolId = application.getString(ResourceIds.identityPoolId);
        awsRegion = Regions.fromName(application.getString(ResourceIds.region));
        cognitoEndpoint = application.getString(ResourceIds.cognitoEndpoint);

        appsFlyerDevKey = application.getString(ResourceIds.appsFlyerDevKey);

        configValue = application.getString(ResourceIds.configValue);
        // Unlike the other values, this one is resolved through the app's own R class rather than
        // ResourceIds.
        talmeRoUrl = application.getString(com.galrevik.stories.R.string.talmeRoUrl);
    }
}

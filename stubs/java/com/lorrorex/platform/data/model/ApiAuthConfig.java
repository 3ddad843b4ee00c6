package com.lorrorex.platform.data.model;

/* Stand-in for the Crowdin over-the-air localization SDK, renamed com.lorrorex.platform in this
 * app, which no registry here serves. Only the members the app calls; nothing is downloaded or uploaded. */
public final class ApiAuthConfig {
    private final String apiToken;

    public ApiAuthConfig(String apiToken) { this.apiToken = apiToken; }

    public String getApiToken() { return apiToken; }
}

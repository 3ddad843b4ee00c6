package com.lorrorex.platform;

import com.lorrorex.platform.data.model.ApiAuthConfig;

/* Stand-in for the Crowdin over-the-air localization SDK, renamed com.lorrorex.platform in this
 * app, which no registry here serves. Only the members the app calls; nothing is downloaded or uploaded. */
public final class CrowdinConfig {
    private final String distributionHash;
    private final boolean screenshotEnabled;
    private final String sourceLanguage;
    private final ApiAuthConfig apiAuthConfig;

    private CrowdinConfig(Builder b) {
        distributionHash = b.distributionHash;
        screenshotEnabled = b.screenshotEnabled;
        sourceLanguage = b.sourceLanguage;
        apiAuthConfig = b.apiAuthConfig;
    }

    public String getDistributionHash() { return distributionHash; }

    public boolean isScreenshotEnabled() { return screenshotEnabled; }

    public static class Builder {
        private String distributionHash;
        private boolean screenshotEnabled;
        private String sourceLanguage;
        private ApiAuthConfig apiAuthConfig;

        public Builder withDistributionHash(String hash) { distributionHash = hash; return this; }

        public Builder withScreenshotEnabled() { screenshotEnabled = true; return this; }

        public Builder withSourceLanguage(String language) { sourceLanguage = language; return this; }

        public Builder withApiAuthConfig(ApiAuthConfig config) { apiAuthConfig = config; return this; }

        /** As the real SDK: a distribution hash is required. */
        public CrowdinConfig build() {
            if (distributionHash == null || distributionHash.trim().isEmpty()) {
                throw new IllegalArgumentException("Crowdin: distribution hash is empty");
            }
            return new CrowdinConfig(this);
        }
    }
}

/*
 * Wraps the app configuration object found under the "configuration" key and exposes its values
 * through getters, several of which turn missing values into defaults: 0 for the server time and
 * the forced-logout timestamp, an empty list for disabled features and contacts. The constructor
 * creates an empty Configuration, so a fresh instance can answer getters before any parse. A
 * separate fromServer flag marks instances the caller flagged as coming from the server; it and
 * the server time are left out when equals compares two instances through their serialized JSON.
 * Nested types mirror the JSON: Configuration holds the fields, DisabledFeatures the feature list
 * and NavigationMenu each menu entry.
 */
package com.galrevik.stories.api;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.galrevik.stories.main.BottomMenuController;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.flags.FeatureFlags.Feature;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConfigurationResponse {
    /**
     * Country code that marks a configuration as not tied to any country; isForCountry compares
     * against it case-sensitively.
     */
    private static final String CONFIGURATION_GLOBAL_COUNTRY_CODE = "global";
    /**
     * Set only through setFromServer; it carries no Gson annotations and the exclusion strategy in
     * equals skips it.
     */
    private boolean fromServer;
    @Expose
    @SerializedName("configuration")
    private Configuration configuration;

    /**
     * Getters that read this.configuration without a check, such as getMinVersion, rely on this
     * object being present; they would throw if a parse set "configuration" to null.
     */
    public ConfigurationResponse() {
        this.configuration = new Configuration();
    }

    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof ConfigurationResponse)) {
            return false;
        }
        if (o == this) {
            return true;
        }
        // Compare the serialized forms, ignoring the origin flag and the server time
        final ExclusionStrategy exclusionStrategy = new ExclusionStrategy() {
            @Override
            public boolean shouldSkipClass(final Class<?> clazz) {
                return false;
            }

            @Override
            public boolean shouldSkipField(final FieldAttributes fieldAttributes) {
                return fieldAttributes.getName().equals("fromServer") || fieldAttributes.getName().equals("currentServerTime");
            }
        };
        // The exclusion strategies apply to serialization only; StoriesApi.excludeSerialization
        // adds its own skips, and DisabledFeaturesDeserializer is registered for the
        // DisabledFeatures type.
        final Gson gson = new GsonBuilder().addSerializationExclusionStrategy(exclusionStrategy).addSerializationExclusionStrategy(StoriesApi.excludeSerialization).registerTypeAdapter(DisabledFeatures.class, new DisabledFeaturesDeserializer()).create();
        return gson.toJson(this).equals(gson.toJson(o));
    }

    /**
     * A missing current_server_time yields 0 rather than null.
     */
    public Long getCurrentServerTime() {
        return this.configuration.getCurrentServerTime() != null ? this.configuration.getCurrentServerTime() : Long.valueOf(0L);
    }

    public String getCurrentVersion() {
        return this.configuration.getCurrentVersion();
    }

    @NonNull
    public List<Feature> getDisabledFeatures() {
        if (this.configuration.getDisabledFeatures() == null) {
            return new ArrayList<Feature>();
        }
        return this.configuration.getDisabledFeatures().getValues();
    }

    public String getFAQUrl() {
        return this.configuration.getFaqUrl();
    }

    /**
     * A missing force_logout_android_timestamp yields 0, so callers can compare it without a null
     * check.
     */
    public Long getForcedLogoutTimestamp() {
        return this.configuration.getForceLogoutTimestamp() != null ? this.configuration.getForceLogoutTimestamp() : Long.valueOf(0L);
    }

    /**
     * Builds a new controller on each call from the parsed navigation_menu list, which is null
     * when that key is absent.
     */
    public BottomMenuController getMenu() {
        return new BottomMenuController(this.configuration.getNavigationMenu());
    }

    /**
     * Primitive field, so an absent min_age_for_using_application reads as 0; the same holds for
     * min_consent_age below.
     */
    public int getMinAgeAppUsage() {
        return this.configuration.getMinAgeAppUsage();
    }

    public int getMinAgeConsent() {
        return this.configuration.getMinAgeConsent();
    }

    public String getMinVersion() {
        return this.configuration.getMinVersion();
    }

    /**
     * Boxed from the int notification_timer, so the result is never null and is 0 when the key is
     * absent.
     */
    public Integer getNotificationDelayInMinutes() {
        return this.configuration.getNotificationTimer();
    }

    public String getPrivacyPolicyUrl() {
        return this.configuration.getPrivacyPolicy();
    }

    /**
     * Reads one_link_country_code.
     */
    public String getQRTemplate() {
        return this.configuration.getOneLinkCountryCode();
    }

    /**
     * Reads the field directly, which the enclosing class may do with the private members of its
     * inner class.
     */
    public String getReceiptScanningUrl() {
        return this.configuration.receiptScanningUrl;
    }

    public String getPeltedorAndroidToken() {
        return this.configuration.getPeltedorAndroidToken();
    }

    public String getTermsAndConditionsUrl() {
        return this.configuration.getTermsAndConditions();
    }

    public List<String> getTutorialScreens() {
        return this.configuration.getTutorialScreens();
    }

    public String getUpdateUrl() {
        return this.configuration.getAndroidUrl();
    }

    /**
     * True only for a non-null country_code other than "global": "global" or a missing code gives
     * false, "de" gives true, and so does "Global", because the check is case-sensitive.
     */
    public boolean isForCountry() {
        return this.configuration != null && this.configuration.getCountryCode() != null && !this.configuration.getCountryCode().equals(CONFIGURATION_GLOBAL_COUNTRY_CODE);
    }

    public boolean isFromServer() {
        return this.fromServer;
    }

    /**
     * False when maintenance_mode is absent, since the field is a primitive boolean.
     */
    public boolean isInMaintenanceMode() {
        return this.configuration.maintenanceMode;
    }

    /**
     * A configuration counts as usable only when both android_min_version and android_url are
     * present; every other field may be missing.
     */
    public boolean isValid() {
        return this.configuration != null && this.configuration.getMinVersion() != null && this.configuration.getAndroidUrl() != null;
    }

    /**
     * Copies each contact map entry into a Pair of key and value, in the map's iteration order;
     * returns an empty list when contacts is absent.
     */
    public List<Pair<String, String>> readContacts() {
        final ArrayList<Pair<String, String>> list = new ArrayList<Pair<String, String>>();
        if (this.configuration.getContacts() != null) {
            for (final Map.Entry<String, String> entry : this.configuration.getContacts().entrySet()) {
                list.add(new Pair<String, String>(entry.getKey(), entry.getValue()));
            }
        }
        return list;
    }

    public void setFromServer(final boolean fromServer) {
        this.fromServer = fromServer;
    }

    /**
     * Field-for-field mirror of the JSON configuration object; its getters are private and read
     * only by the enclosing class, while the setters and getIosUrl are public.
     */
    class Configuration {
        @Expose
        @SerializedName("android_url")
        private String androidUrl;
        @Expose
        @SerializedName("contacts")
        private Map<String, String> contacts;
        @Expose
        @SerializedName("country_code")
        private String countryCode;
        @Expose
        @SerializedName("current_server_time")
        private Long currentServerTime;
        @Expose
        @SerializedName("android_current_version")
        private String currentVersion;
        /**
         * When read through DisabledFeaturesDeserializer, this holds only the features that
         * converted, with unsupported entries dropped.
         */
        @Expose
        @SerializedName("disabled_features")
        private DisabledFeatures disabledFeatures;
        @Expose
        @SerializedName("faq_url")
        private String faqUrl;
        @Expose
        @SerializedName("force_logout_android_timestamp")
        private Long forceLogoutTimestamp;
        @Expose
        @SerializedName("ios_url")
        private String iosUrl;
        @Expose
        @SerializedName("maintenance_mode")
        private boolean maintenanceMode;
        @SerializedName("min_age_for_using_application")
        private int minAgeAppUsage;
        @SerializedName("min_consent_age")
        private int minAgeConsent;
        @Expose
        @SerializedName("android_min_version")
        private String minVersion;
        @Expose
        @SerializedName("navigation_menu")
        private List<NavigationMenu> navigationMenu;
        @Expose
        @SerializedName("notification_timer")
        private int notificationTimer;
        @Expose
        @SerializedName("one_link_country_code")
        private String oneLinkCountryCode;
        @Expose
        @SerializedName("privacy_policy")
        private String privacyPolicy;
        @Expose
        @SerializedName("receipt_scanning_url")
        private String receiptScanningUrl;
        @Expose
        @SerializedName("peltedor_android_token")
        private String peltedorAndroidToken;
        @Expose
        @SerializedName("terms_and_conditions")
        private String termsAndConditions;
        @Expose
        @SerializedName("tutorial_screens")
        private List<String> tutorialScreens;

        private String getAndroidUrl() {
            return this.androidUrl;
        }

        private Map<String, String> getContacts() {
            return this.contacts;
        }

        private String getCountryCode() {
            return this.countryCode;
        }

        private Long getCurrentServerTime() {
            return this.currentServerTime;
        }

        private String getCurrentVersion() {
            return this.currentVersion;
        }

        private DisabledFeatures getDisabledFeatures() {
            return this.disabledFeatures;
        }

        private String getFaqUrl() {
            return this.faqUrl;
        }

        private Long getForceLogoutTimestamp() {
            return this.forceLogoutTimestamp;
        }

        private int getMinAgeAppUsage() {
            return this.minAgeAppUsage;
        }

        private int getMinAgeConsent() {
            return this.minAgeConsent;
        }

        private String getMinVersion() {
            return this.minVersion;
        }

        private List<NavigationMenu> getNavigationMenu() {
            return this.navigationMenu;
        }

        /**
         * Widening to Integer boxes the primitive, so this never returns null.
         */
        private Integer getNotificationTimer() {
            return this.notificationTimer;
        }

        private String getOneLinkCountryCode() {
            return this.oneLinkCountryCode;
        }

        private String getPrivacyPolicy() {
            return this.privacyPolicy;
        }

        private String getPeltedorAndroidToken() {
            return this.peltedorAndroidToken;
        }

        private String getTermsAndConditions() {
            return this.termsAndConditions;
        }

        private List<String> getTutorialScreens() {
            return this.tutorialScreens;
        }

        public String getIosUrl() {
            return this.iosUrl;
        }

        public void setAndroidUrl(final String androidUrl) {
            this.androidUrl = androidUrl;
        }

        public void setContacts(final Map<String, String> contacts) {
            this.contacts = contacts;
        }

        public void setCountryCode(final String countryCode) {
            this.countryCode = countryCode;
        }

        public void setCurrentServerTime(final Long currentServerTime) {
            this.currentServerTime = currentServerTime;
        }

        public void setCurrentVersion(final String currentVersion) {
            this.currentVersion = currentVersion;
        }

        public void setDisabledFeatures(final DisabledFeatures disabledFeatures) {
            this.disabledFeatures = disabledFeatures;
        }

        public void setFaqUrl(final String faqUrl) {
            this.faqUrl = faqUrl;
        }

        public void setForceLogoutTimestamp(final Long forceLogoutTimestamp) {
            this.forceLogoutTimestamp = forceLogoutTimestamp;
        }

        public void setIosUrl(final String iosUrl) {
            this.iosUrl = iosUrl;
        }

        public void setMinAgeAppUsage(final int minAgeAppUsage) {
            this.minAgeAppUsage = minAgeAppUsage;
        }

        public void setMinAgeConsent(final int minAgeConsent) {
            this.minAgeConsent = minAgeConsent;
        }

        public void setMinVersion(final String minVersion) {
            this.minVersion = minVersion;
        }

        public void setNavigationMenu(final List<NavigationMenu> navigationMenu) {
            this.navigationMenu = navigationMenu;
        }

        public void setNotificationTimer(final int notificationTimer) {
            this.notificationTimer = notificationTimer;
        }

        public void setOneLinkCountryCode(final String oneLinkCountryCode) {
            this.oneLinkCountryCode = oneLinkCountryCode;
        }

        public void setPrivacyPolicy(final String privacyPolicy) {
            this.privacyPolicy = privacyPolicy;
        }

        public void setTermsAndConditions(final String termsAndConditions) {
            this.termsAndConditions = termsAndConditions;
        }
    }

    /**
     * Holds the disabled feature list plus its type and wrapper name; the values getter is private
     * and is read through getDisabledFeatures.
     */
    public class DisabledFeatures {
        @Expose
        @SerializedName("type")
        private String type;
        @Expose
        @SerializedName("values")
        private List<Feature> values;
        @Expose
        @SerializedName("wrapperName")
        private String wrapperName;

        private List<Feature> getValues() {
            return this.values;
        }

        public String getType() {
            return this.type;
        }

        public String getWrapperName() {
            return this.wrapperName;
        }

        public void setType(final String type) {
            this.type = type;
        }

        public void setValues(final List<Feature> values) {
            this.values = values;
        }

        public void setWrapperName(final String wrapperName) {
            this.wrapperName = wrapperName;
        }
    }

    /**
     * Private holder of a Configuration under the same "configuration" key that the outer class
     * uses.
     */
    private class Example {
        @Expose
        @SerializedName("configuration")
        private Configuration configuration;

        public Configuration getConfiguration() {
            return this.configuration;
        }

        public void setConfiguration(final Configuration configuration) {
            this.configuration = configuration;
        }
    }

    /**
     * Static nested, so it can be created without an outer instance; each object is one entry of
     * navigation_menu.
     */
    public static class NavigationMenu {
        /**
         * Named _default because default is a Java keyword; SerializedName maps it back to the
         * JSON key "default".
         */
        @Expose
        @SerializedName("default")
        private boolean _default;
        @Expose
        @SerializedName("action")
        private String action;
        @Expose
        @SerializedName("icon")
        private String icon;

        public String getAction() {
            return this.action;
        }

        public String getIcon() {
            return this.icon;
        }

        public boolean isDefault() {
            return this._default;
        }

        public void setAction(final String action) {
            this.action = action;
        }

        public void setDefault(final boolean isDefault) {
            this._default = isDefault;
        }

        public void setIcon(final String icon) {
            this.icon = icon;
        }

        @NonNull
        @Override
        public String toString() {
            // Icon "home" with default true gives "home:true"; a null icon prints as "null".
            return this.icon + ":" + this._default;
        }
    }
}

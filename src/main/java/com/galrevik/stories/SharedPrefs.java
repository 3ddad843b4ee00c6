/*
 * Wraps one private SharedPreferences file, named after the app package, as a process-wide
 * singleton holding login, token, consent, tracking, tutorial and dialog state. init must receive
 * the Application before the first getInstance call, because the constructor and nearly every
 * accessor run checkInitialized and throw otherwise. Most members are getter, setter and remover
 * groups over one key, where removing the key makes the getter fall back to its default; a few
 * values are stored as Gson JSON. Consent lists go through applyConsent, which stores each known
 * flag and then pushes the matching state to the analytics, crash-reporting and deep-link
 * trackers.
 */
package com.galrevik.stories;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.galrevik.stories.api.ConfigurationResponse;
import com.galrevik.stories.main.EntryPointData;
import com.galrevik.stories.model.BirthDate;
import com.galrevik.stories.model.Consent;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.analytics.AdobeTracker;
import app.analytics.AppsFlyerTracker;
import app.analytics.CrashlyticsUserInfo;
import app.analytics.FirebaseAnalyticsTracker;
import app.club.UpdateUserProfileMutation;
import app.club.UserProfileConsentsQuery;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unused")
public class SharedPrefs {
    /**
     * Key names shared by the getters and setters below; many other keys are written as inline
     * string literals, so a getter and its setter must spell exactly the same literal.
     */
    private static final String KEY_BIRTH_DAY = "KEY_BIRTH_DAY";
    private static final String KEY_CONSENT_MARKETING = "KEY_CONSENT_MARKETING";
    private static final String KEY_CONSENT_PROFILING = "KEY_CONSENT_PROFILING";
    private static final String KEY_CONSENT_RETARGETING = "KEY_CONSENT_RETARGETING";
    private static final String KEY_CONFIGURATION = "KEY_CONFIGURATION";
    private static final String KEY_ANALYTICS_ID = "KEY_ANALYTICS_ID";
    private static final String KEY_TIER_ID = "KEY_TIER_ID";
    private static final String KEY_APPSFLYER_ADVERTISER_ID = "KEY_APPSFLYER_ADVERTISER_ID";
    private static final String KEY_TIER_TITLE = "KEY_TIER_TITLE";
    private static final String KEY_APPSFLYER_UUID = "KEY_APPSFLYER_UUID";
    private static final String KEY_CLUB_TOUR_GUIDE_SHOWN = "KEY_CLUB_TOUR_GUIDE_SHOWN";
    private static final String KEY_APPSFLYER_USER_AGE = "KEY_APPSFLYER_USER_AGE";
    private static final String KEY_DONT_SHOW_PRIZE_CLAIM_CONFIRMATION_DIALOG = "KEY_DONT_SHOW_PRIZE_CLAIM_CONFIRMATION_DIALOG";
    private static final String KEY_NEVER_ASK_AGAIN_FOR_CONSENTS_PRIZE_IDS = "KEY_NEVER_ASK_AGAIN_FOR_CONSENTS_PRIZE_IDS";
    private static final String KEY_SHOULD_SHOW_POST_NOTIFICATIONS_PERMISSION_DIALOG = "KEY_SHOULD_SHOW_POST_NOTIFICATIONS_PERMISSION_DIALOG";
    private static final String KEY_SHOULD_SHOW_RATE_APP_DIALOG = "KEY_SHOULD_SHOW_RATE_APP_DIALOG";
    private static final String KEY_APPSFLYER_TRACKING_STARTED = "KEY_APPSFLYER_TRACKING_STARTED";

    /**
     * Created on the first getInstance call and replaceable, or clearable, through setInstance.
     */
    private static SharedPrefs instance;
    /**
     * Set only by init; the constructor and checkInitialized read it, and applyConsent also hands
     * it to the trackers.
     */
    private static Application application;

    private final Gson gson;
    private final SharedPreferences preferences;

    /**
     * Gson is created first, but a missing init still aborts construction with
     * IllegalStateException before any preferences file is opened.
     */
    private SharedPrefs() {
        gson = new Gson();
        checkInitialized();
        preferences = application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls create a single instance; later calls return whatever
     * instance is current, including one installed through setInstance.
     */
    public static synchronized SharedPrefs getInstance() {
        if (instance == null) {
            instance = new SharedPrefs();
        }

        return instance;
    }

    /**
     * Must run before the first getInstance call; calling it again later only changes the
     * Application used by applyConsent, not the preferences file already opened.
     */
    public static void init(final Application app) {
        application = app;
    }

    /**
     * Elements are not null-checked here, unlike the two lists below, so every Consent in this
     * list must be non-null.
     */
    public final void applyConsents(final List<Consent> consents) {
        for (final Consent consent : consents) {
            applyConsent(consent.getId(), consent.isAccepted());
        }
    }

    /**
     * Null entries are skipped and the rest are applied in list order, so a later entry with the
     * same id overwrites the flag stored by an earlier one.
     */
    public final void applyCampaignConsents(final List<UpdateUserProfileMutation.Consent2> consents) {
        for (final UpdateUserProfileMutation.Consent2 consent : consents) {
            if (consent != null) {
                applyConsent(consent.getId(), consent.isAccepted());
            }
        }
    }

    /**
     * Same handling as applyCampaignConsents, for the consent type returned by the profile
     * consents query.
     */
    public final void applyOtherConsents(final List<UserProfileConsentsQuery.Consent2> consents) {
        for (final UserProfileConsentsQuery.Consent2 consent : consents) {
            if (consent != null) {
                applyConsent(consent.getId(), consent.isAccepted());
            }
        }
    }

    /**
     * Stores the flag for the three known ids and updates the related trackers; a null or
     * unrecognized id changes nothing stored, yet the Crashlytics user info is cleared at the end
     * of every call regardless of the id.
     */
    private void applyConsent(final String id, final boolean accepted) {
        if (id != null) {
            switch (id) {
                case "marketing":
                    // Written through getInstance(), so the current singleton receives the flag
                    // even if setInstance has replaced this object.
                    getInstance().setMarketingConsent(accepted);
                    // update Adobe
                    AdobeTracker.updateCollectConsent();
                    break;
                case "ccaProfiling":
                    // update user consents locally
                    getInstance().setProfilingConsent(accepted);

                    // User-level data is sent only with consent and a stored analytics id; for
                    // example, accepted consent with no analytics id yet still takes the else
                    // branch, which sets an age placeholder and the Crashlytics user id "-".
                    if (accepted && getAnalyticsId() != null) {
                        // The age is computed from the stored birth date and passed on as a
                        // decimal string.
                        FirebaseAnalyticsTracker.INSTANCE.setUserAge(application,
                                String.valueOf(BirthDate.Companion.getBirthDateFromStorage().getAge())
                        );
                        FirebaseCrashlytics.getInstance().setUserId(getAnalyticsId());
                    } else {
                        FirebaseAnalyticsTracker.INSTANCE.setUserAgePlaceholder(application);
                        FirebaseCrashlytics.getInstance().setUserId("-");
                    }
                    break;
                case "ccaRemarketing":
                    // update user consents locally
                    getInstance().setRetargetingConsent(accepted);
                    // Same gate as profiling: with consent and an analytics id the AppsFlyer age
                    // is set and deep-link tracking starts, otherwise the age is reset and
                    // tracking stops.
                    if (accepted && getAnalyticsId() != null) {
                        final AppsFlyerTracker appsFlyerTracker = AppsFlyerTracker.INSTANCE;
                        appsFlyerTracker.setUserAge(application, String.valueOf(BirthDate.Companion.getBirthDateFromStorage().getAge()));
                        // startTracking and stopTracking run on every matching consent update, not
                        // only when the stored flag actually changes.
                        DeepLinkManager.getInstance().startTracking();
                    } else {
                        AppsFlyerTracker.INSTANCE.resetUserAge(application);
                        DeepLinkManager.getInstance().stopTracking();
                    }
                    break;
                default:
                    break;
            }
        }

        CrashlyticsUserInfo.INSTANCE.clearUserInfo();
    }

    /**
     * Throws IllegalStateException naming this class whenever init has not supplied an
     * Application.
     */
    private void checkInitialized() {
        if (application == null) {
            throw new IllegalStateException(
                    getClass().getSimpleName() + " init not called, must be initialized before use");
        }
    }

    @Keep
    public static void setInstance(final SharedPrefs instance) {
        SharedPrefs.instance = instance;
    }

    /**
     * Stored as the enum constant's name; a missing key yields NONE, while a stored string naming
     * no LoginType constant makes valueOf throw IllegalArgumentException.
     */
    public final LoginType getTypeOfLogin() {
        checkInitialized();
        @Nullable final String type = preferences.getString("KEY_TYPE_OF_LOGIN", null);
        if (type == null) {
            return LoginType.NONE;
        }
        return LoginType.valueOf(type);
    }

    /**
     * loginType must be non-null because its name() is what gets stored.
     */
    public final void setTypeOfLogin(LoginType loginType) {
        checkInitialized();
        preferences.edit().putString("KEY_TYPE_OF_LOGIN", loginType.name()).apply();
    }

    /**
     * Deleting the key makes getTypeOfLogin return NONE again.
     */
    public final void removeTypeOfLogin() {
        checkInitialized();
        preferences.edit().remove("KEY_TYPE_OF_LOGIN").apply();
    }

    /**
     * Returns null when nothing is stored, since Gson parses a null string to null; otherwise
     * parses the JSON written by setConfiguration.
     */
    public ConfigurationResponse getConfiguration() {
        checkInitialized();
        return gson.fromJson(preferences.getString(KEY_CONFIGURATION, null), ConfigurationResponse.class);
    }

    public final void setConfiguration(final ConfigurationResponse response) {
        checkInitialized();
        // Serializes the whole response into one JSON string under a single key, replacing any
        // earlier configuration completely.
        preferences.edit().putString(KEY_CONFIGURATION, gson.toJson(response)).apply();
    }

    //tier id
    public String getTierId() {
        checkInitialized();
        return preferences.getString(KEY_TIER_ID, null);
    }

    /**
     * Tier id and tier title are stored under separate keys, so setting one leaves the other
     * unchanged.
     */
    public final void setTierId(final String tierId) {
        checkInitialized();
        preferences.edit().putString(KEY_TIER_ID, tierId).apply();
    }

    //tier title
    public String getTierTitle() {
        checkInitialized();
        return preferences.getString(KEY_TIER_TITLE, null);
    }

    public final void setTierTitle(final String tierTitle) {
        checkInitialized();
        preferences.edit().putString(KEY_TIER_TITLE, tierTitle).apply();
    }


    //appsFlyerUuidResult
    public final void setAppsFlyerUuid(String value) {
        checkInitialized();
        // Passing null here has the same effect as removeAppsFlyerUuid, because SharedPreferences
        // treats a null string value as a removal; the same holds for the other string setters.
        preferences.edit().putString(KEY_APPSFLYER_UUID, value).apply();
    }

    public final String getAppsFlyerUuid() {
        checkInitialized();
        return preferences.getString(KEY_APPSFLYER_UUID, null);
    }

    public final void removeAppsFlyerUuid() {
        checkInitialized();
        preferences.edit().remove(KEY_APPSFLYER_UUID).apply();
    }

    /**
     * Only ever stores true; removeAppsFlyerTrackingStarted deletes the key, and this class has no
     * getter for the flag.
     */
    public final void setAppsFlyerTrackingStarted() {
        checkInitialized();
        preferences.edit().putBoolean(KEY_APPSFLYER_TRACKING_STARTED, true).apply();
    }

    public final void removeAppsFlyerTrackingStarted() {
        checkInitialized();
        preferences.edit().remove(KEY_APPSFLYER_TRACKING_STARTED).apply();
    }

    /**
     * The three consent setters are private, so these flags change only through applyConsent;
     * their public getters default to false when unset.
     */
    private void setMarketingConsent(boolean consent) {
        checkInitialized();
        preferences.edit().putBoolean(KEY_CONSENT_MARKETING, consent).apply();
    }

    private void setProfilingConsent(boolean consent) {
        checkInitialized();
        preferences.edit().putBoolean(KEY_CONSENT_PROFILING, consent).apply();
    }

    private void setRetargetingConsent(boolean consent) {
        checkInitialized();
        preferences.edit().putBoolean(KEY_CONSENT_RETARGETING, consent).apply();
    }

    public final String getAdobeKocid() {
        checkInitialized();
        return preferences.getString("KEY_ADOBE_KOCID", null);
    }

    public final void setAdobeKocid(String kocid) {
        checkInitialized();
        preferences.edit().putString("KEY_ADOBE_KOCID", kocid).apply();
    }

    /**
     * applyConsent reads this id, so until it is set, accepted profiling and remarketing consents
     * still take the no-consent branches.
     */
    public final String getAnalyticsId() {
        checkInitialized();
        return preferences.getString(KEY_ANALYTICS_ID, null);
    }

    public final void setAnalyticsId(String analyticsId) {
        checkInitialized();
        preferences.edit().putString(KEY_ANALYTICS_ID, analyticsId).apply();
    }

    public String getCountry() {
        checkInitialized();
        return preferences.getString("KEY_COUNTRY", null);
    }

    public final void setCountry(final String country) {
        checkInitialized();
        preferences.edit().putString("KEY_COUNTRY", country).apply();
    }

    /**
     * removeScheduledNotifGems deletes the key, after which the getter returns 0 again.
     */
    public final void setScheduledNotifGems(final int gemsCount) {
        checkInitialized();
        preferences.edit().putInt("KEY_SCHEDULED_NOTIF_GEMS", gemsCount).apply();
    }

    public final int getScheduledNotifGems() {
        checkInitialized();
        return preferences.getInt("KEY_SCHEDULED_NOTIF_GEMS", 0);
    }

    /** The number of the next generated debug image: counts up by one on each call. */
    public final int getImageCounter() {
        checkInitialized();
        // Read, increment and write back: with nothing stored the first call returns 1 and stores
        // 1, the next returns 2. apply writes to disk later but updates the in-memory value at
        // once, so back-to-back calls in one process still count up.
        final int counter = preferences.getInt("KEY_IMAGE_COUNTER", 0) + 1;
        preferences.edit().putInt("KEY_IMAGE_COUNTER", counter).apply();
        return counter;
    }

    public final void removeScheduledNotifGems() {
        checkInitialized();
        preferences.edit().remove("KEY_SCHEDULED_NOTIF_GEMS").apply();
    }

    /**
     * Like getConfiguration, returns null when no entry point has been stored or after
     * removeExploreEntryPoint.
     */
    public final EntryPointData getExploreEntryPoint() {
        checkInitialized();
        return gson.fromJson(preferences.getString("KEY_EXPLORE_ENTRY_POINT", null), EntryPointData.class);
    }

    public final void setExploreEntryPoint(final EntryPointData data) {
        checkInitialized();
        preferences.edit().putString("KEY_EXPLORE_ENTRY_POINT", gson.toJson(data)).apply();
    }

    public final void removeExploreEntryPoint() {
        checkInitialized();
        preferences.edit().remove("KEY_EXPLORE_ENTRY_POINT").apply();
    }

    @Nullable
    public String getFirebaseUuid() {
        checkInitialized();
        return preferences.getString("KEY_FIREBASE_UUID", null);
    }

    public final void setFirebaseUuid(final String value) {
        checkInitialized();
        preferences.edit().putString("KEY_FIREBASE_UUID", value).apply();
    }

    public final void removeFirebaseUuid() {
        checkInitialized();
        preferences.edit().remove("KEY_FIREBASE_UUID").apply();
    }

    public final void setHashedUuid(final String value) {
        checkInitialized();
        preferences.edit().putString("KEY_HASHED_UUID", value).apply();
    }

    @Nullable
    public final String getHashedUuid() {
        checkInitialized();
        return preferences.getString("KEY_HASHED_UUID", null);
    }

    // The id FirebaseAnalyticsTracker.updateStoredId keeps; nothing in the app reads it back.
    public final void setStoredId(final String value) {
        checkInitialized();
        preferences.edit().putString("KEY_STORED_ID", value).apply();
    }

    public final void clearStoredId() {
        checkInitialized();
        preferences.edit().remove("KEY_STORED_ID").apply();
    }

    public final void setForcedLogoutSet(final boolean value) {
        checkInitialized();
        preferences.edit().putBoolean("KEY_FORCED_LOGOUT_SET", value).apply();
    }

    /**
     * Defaults to false; both removeForcedLogoutSet and setForcedLogoutSet(false) make this return
     * false.
     */
    public final boolean isForcedLogoutSet() {
        checkInitialized();
        return preferences.getBoolean("KEY_FORCED_LOGOUT_SET", false);
    }

    public final void removeForcedLogoutSet() {
        checkInitialized();
        preferences.edit().remove("KEY_FORCED_LOGOUT_SET").apply();
    }

    public final void setAppsFlyerUserAge(String value) {
        checkInitialized();
        preferences.edit().putString(KEY_APPSFLYER_USER_AGE, value).apply();
    }

    public final String getAppsFlyerUserAge() {
        checkInitialized();
        return preferences.getString(KEY_APPSFLYER_USER_AGE, null);
    }

    /**
     * The Long is unboxed for putLong, so a null timestamp throws NullPointerException.
     */
    public final void setLastLoginTimestamp(final Long timestamp) {
        checkInitialized();
        preferences.edit().putLong("KEY_LAST_LOGIN_TIMESTAMP", timestamp).apply();
    }

    /**
     * Returns 0 when no login time has been stored.
     */
    public final Long getLastLoginTimestamp() {
        checkInitialized();
        return preferences.getLong("KEY_LAST_LOGIN_TIMESTAMP", 0);
    }

    public final void setBirthDay(String value) {
        checkInitialized();
        preferences.edit().putString(KEY_BIRTH_DAY, value).apply();
    }

    public final String getBirthDay() {
        checkInitialized();
        return preferences.getString(KEY_BIRTH_DAY, null);
    }


    public String getPinCode() {
        checkInitialized();
        return preferences.getString("PIN_CODE", null);
    }

    public final void setPinCode(final String pinCode) {
        checkInitialized();
        preferences.edit().putString("PIN_CODE", pinCode).apply();
    }

    /**
     * Defaults to true, so a user counts as having a passcode until setUserHasPasscode(false) is
     * stored.
     */
    public final boolean hasPasscode() {
        checkInitialized();
        return preferences.getBoolean("USER_HAS_PASSCODE", true);
    }

    public final void setUserHasPasscode(boolean hasPasscode) {
        checkInitialized();
        preferences.edit().putBoolean("USER_HAS_PASSCODE", hasPasscode).apply();
    }

    /**
     * Returns 0 when no opt-in display time has been recorded.
     */
    public final long getOptInLastDisplayTime() {
        checkInitialized();
        return preferences.getLong("KEY_OPT_IN_LAST_DISPLAY_TIME", 0);
    }

    public final void setOptInLastDisplayTime(final long timeInMillis) {
        checkInitialized();
        preferences.edit().putLong("KEY_OPT_IN_LAST_DISPLAY_TIME", timeInMillis).apply();
    }

    /**
     * Token and expiry are written by separate calls, so hasPasscodeSetupToken becomes true only
     * after both have been set.
     */
    public final void setPasscodeSetupToken(final String token) {
        checkInitialized();
        preferences.edit().putString("PASSCODE_SETUP_TOKEN", token).apply();
    }

    public final String getPasscodeSetupToken() {
        checkInitialized();
        return preferences.getString("PASSCODE_SETUP_TOKEN", null);
    }

    /**
     * Unboxed like the login timestamp; the getter returns 0 when no expiry is stored.
     */
    public final void setPasscodeSetupTokenExpiry(final Long expiresAtInMillis) {
        checkInitialized();
        preferences.edit().putLong("PASSCODE_SETUP_TOKEN_EXPIRY", expiresAtInMillis).apply();
    }

    public final Long getPasscodeSetupTokenExpiry() {
        checkInitialized();
        return preferences.getLong("PASSCODE_SETUP_TOKEN_EXPIRY", 0);
    }

    /**
     * Checks key presence only, not values, so an expiry already in the past still counts as
     * having a token.
     */
    public final boolean hasPasscodeSetupToken() {
        checkInitialized();
        return preferences.contains("PASSCODE_SETUP_TOKEN")
                && preferences.contains("PASSCODE_SETUP_TOKEN_EXPIRY");
    }

    /**
     * Both setters store the enum name; the checks below read it back with NOT_EXECUTED as the
     * default, so with nothing stored both return false.
     */
    public final void setSecondScreenActionExecuteNow() {
        checkInitialized();
        preferences.edit().putString("KEY_SECOND_SCREEN_ACTION", SecondScreenAction.EXECUTE_NOW.name()).apply();
    }

    public final void setSecondScreenActionDone() {
        checkInitialized();
        preferences.edit().putString("KEY_SECOND_SCREEN_ACTION", SecondScreenAction.DONE.name()).apply();
    }

    public final boolean isSecondScreenExecuteNow() {
        checkInitialized();
        // valueOf throws IllegalArgumentException if the stored string is not a SecondScreenAction
        // name.
        return SecondScreenAction.EXECUTE_NOW.equals(SecondScreenAction.valueOf(preferences.getString("KEY_SECOND_SCREEN_ACTION", SecondScreenAction.NOT_EXECUTED.name())));
    }

    public final boolean isSecondScreenDone() {
        checkInitialized();
        return SecondScreenAction.DONE.equals(SecondScreenAction.valueOf(preferences.getString("KEY_SECOND_SCREEN_ACTION", SecondScreenAction.NOT_EXECUTED.name())));
    }

    public final boolean isTutorialWasShown() {
        checkInitialized();
        return preferences.getBoolean("KEY_TUTORIAL_WAS_SHOWN", false);
    }

    public final void setTutorialWasShown() {
        checkInitialized();
        preferences.edit().putBoolean("KEY_TUTORIAL_WAS_SHOWN", true).apply();
    }

    /**
     * Reads the same key that setTermsAccepted writes.
     */
    public boolean isTalmeRoActivated() {
        checkInitialized();
        return preferences.getBoolean("KEY_TALMERO_TERMS_ACCEPTED", false);
    }

    public void setTermsAccepted(boolean accepted) {
        checkInitialized();
        preferences.edit().putBoolean("KEY_TALMERO_TERMS_ACCEPTED", accepted).apply();
    }

    // The legacy feed's values: its content-changed dialog shown once, the loved contents'
    // URIs, and a stored identity id that nothing in the code writes (own content is then told
    // by the signed-in identity).
    public boolean isContentChangedDialogShown() {
        checkInitialized();
        return preferences.getBoolean("KEY_CONTENT_CHANGED_DIALOG_SHOWN", false);
    }

    public void setContentChangedDialogShown(boolean shown) {
        checkInitialized();
        preferences.edit().putBoolean("KEY_CONTENT_CHANGED_DIALOG_SHOWN", shown).apply();
    }

    /**
     * Checks membership in the stored string set, using an empty set when none exists.
     */
    public boolean isLoved(String uri) {
        checkInitialized();
        return preferences.getStringSet("KEY_LOVED", java.util.Collections.emptySet()).contains(uri);
    }

    public void setLoved(String uri) {
        checkInitialized();
        // Copies the stored set before adding and writes the copy back; adding an already loved
        // uri simply rewrites the same contents.
        java.util.Set<String> loved = new java.util.HashSet<>(preferences.getStringSet("KEY_LOVED", java.util.Collections.emptySet()));
        loved.add(uri);
        preferences.edit().putStringSet("KEY_LOVED", loved).apply();
    }

    public String getCognitoId() {
        checkInitialized();
        return preferences.getString("KEY_COGNITO_ID", null);
    }

    public boolean isTutorialPhoneShake() {
        checkInitialized();
        return preferences.getBoolean("KEY_TUTORIAL_PHONE_SHAKE", false);
    }

    public final void setTutorialPhoneShake() {
        checkInitialized();
        preferences.edit().putBoolean("KEY_TUTORIAL_PHONE_SHAKE", true).apply();
    }

    /**
     * Like the phone-shake flag, this one can only be turned on here; only
     * clearPreferencesExceptAgeRestricted removes it.
     */
    public final boolean isTutorialSkipVideoFirst() {
        checkInitialized();
        return preferences.getBoolean("KEY_TUTORIAL_SKIP_VIDEO_FIRST", false);
    }

    public final void setTutorialSkipVideoFirst() {
        checkInitialized();
        preferences.edit().putBoolean("KEY_TUTORIAL_SKIP_VIDEO_FIRST", true).apply();
    }

    public final void setUserObtainedVoucher() {
        checkInitialized();
        preferences.edit().putBoolean("KEY_USER_OBTAINED_VOUCHER", true).apply();
    }

    /**
     * Boxed from a primitive read, so it is never null; false until setUserObtainedVoucher runs.
     */
    public final Boolean getUserObtainedVoucher() {
        checkInitialized();
        return preferences.getBoolean("KEY_USER_OBTAINED_VOUCHER", false);
    }

    public final String getToken() {
        checkInitialized();
        return preferences.getString("KEY_TOKEN", null);
    }

    public final void setToken(final String token) {
        checkInitialized();
        preferences.edit().putString("KEY_TOKEN", token).apply();
    }

    public final void removeToken() {
        checkInitialized();
        preferences.edit().remove("KEY_TOKEN").apply();
    }

    /**
     * Returns 0 when no expiration is stored or after removeTokenExpiration.
     */
    public final long getTokenExpiration() {
        checkInitialized();
        return preferences.getLong("KEY_TOKEN_EXPIRATION", 0L);
    }

    public final void setTokenExpiration(final long expiration) {
        checkInitialized();
        preferences.edit().putLong("KEY_TOKEN_EXPIRATION", expiration).apply();
    }

    public final void removeTokenExpiration() {
        checkInitialized();
        preferences.edit().remove("KEY_TOKEN_EXPIRATION").apply();
    }

    public final void setSetupCompleted() {
        checkInitialized();
        preferences.edit().putBoolean("SETUP", true).apply();
    }

    /**
     * False until setSetupCompleted runs; removeSetupCompleted or a full clear resets it.
     */
    public final boolean isSetupCompleted() {
        checkInitialized();
        return preferences.getBoolean("SETUP", false);
    }

    public final void removeSetupCompleted() {
        checkInitialized();
        preferences.edit().remove("SETUP").apply();
    }

    public final void setAgeRestricted() {
        checkInitialized();
        preferences.edit().putBoolean("AGE_RESTRICTED", true).apply();
    }

    /**
     * AGE_RESTRICTED can only be set to true, this class has no remover for it, and
     * clearPreferencesExceptAgeRestricted keeps it, so once set it stays set.
     */
    public final boolean isAgeRestricted() {
        checkInitialized();
        return preferences.getBoolean("AGE_RESTRICTED", false);
    }

    public final void setAppRated() {
        checkInitialized();
        preferences.edit().putBoolean("KEY_APP_RATED", true).apply();
    }

    public final boolean isAppRated() {
        checkInitialized();
        return preferences.getBoolean("KEY_APP_RATED", false);
    }

    public final Set<String> getNeverAskAgainPrizeIds() {
        checkInitialized();

        // Returns a new empty HashSet when nothing is stored, otherwise the set held by the
        // preferences.
        return preferences.getStringSet(KEY_NEVER_ASK_AGAIN_FOR_CONSENTS_PRIZE_IDS, new HashSet<>());
    }

    public final void addNeverAskAgainPrizeId(final String prizeId) {
        checkInitialized();
        // the set returned by getStringSet must not be modified in place, so work on a copy
        final Set<String> neverAskAgainForConsentsPrizeIds = new HashSet<>(getNeverAskAgainPrizeIds());
        // Writes only when the id was not already present, so repeating an id causes no write.
        if (neverAskAgainForConsentsPrizeIds.add(prizeId)) {
            preferences.edit().putStringSet(KEY_NEVER_ASK_AGAIN_FOR_CONSENTS_PRIZE_IDS, neverAskAgainForConsentsPrizeIds).apply();
        }
    }

    /**
     * Only one version is remembered; storing a new one makes isShownForVersion false for the
     * previous version.
     */
    public final void setShownForVersion(final String version) {
        checkInitialized();
        preferences.edit().putString("KEY_SHOWN_FOR_VERSION", version).apply();
    }

    public final boolean isShownForVersion(final String version) {
        checkInitialized();
        // version must be non-null; with nothing stored it is compared against null and the result
        // is false.
        return version.equals(preferences.getString("KEY_SHOWN_FOR_VERSION", null));
    }

    public final void setDisplayRefreshTokenErrorDialog(final Boolean displayRefreshTokenErrorDialog) {
        checkInitialized();
        // The Boolean is unboxed, so passing null throws NullPointerException.
        preferences.edit().putBoolean("KEY_DISPLAY_REFRESH_TOKEN_ERROR_DIALOG", displayRefreshTokenErrorDialog).apply();
    }

    public final Boolean getDisplayRefreshTokenErrorDialog() {
        checkInitialized();
        return preferences.getBoolean("KEY_DISPLAY_REFRESH_TOKEN_ERROR_DIALOG", false);
    }

    /**
     * Defaults to true, so this dialog is due until the flag is stored as false.
     */
    public final boolean shouldShowPostNotificationsPermissionDialog() {
        checkInitialized();
        return preferences.getBoolean(KEY_SHOULD_SHOW_POST_NOTIFICATIONS_PERMISSION_DIALOG, true);
    }

    public final void setShouldShowPostNotificationsPermissionDialog(final boolean value) {
        checkInitialized();
        preferences.edit().putBoolean(KEY_SHOULD_SHOW_POST_NOTIFICATIONS_PERMISSION_DIALOG, value).apply();
    }

    /**
     * Unlike the notification dialog flag, this defaults to false until set to true.
     */
    public final boolean shouldShowRateAppDialog() {
        checkInitialized();
        return preferences.getBoolean(KEY_SHOULD_SHOW_RATE_APP_DIALOG, false);
    }

    public final void setShouldShowRateAppDialog(final boolean value) {
        checkInitialized();
        preferences.edit().putBoolean(KEY_SHOULD_SHOW_RATE_APP_DIALOG, value).apply();
    }

    public final Set<String> getDontShowPrizeClaimConfirmationIds() {
        checkInitialized();
        // These ids are stored as one JSON array string, whereas the never-ask-again prize ids use
        // a native string set.
        final String string = preferences.getString(KEY_DONT_SHOW_PRIZE_CLAIM_CONFIRMATION_DIALOG, null);
        if (string != null) {
            // Gson builds a fresh mutable set on each call, so a caller may add to it without
            // touching storage until it is written back.
            return new Gson().fromJson(string, new TypeToken<Set<String>>() {
            }.getType());
        }
        return new HashSet<>();
    }

    public final void addDontShowPrizeClaimConfirmationId(final String id) {
        checkInitialized();
        // Read-modify-write of the whole JSON set: with ["a"] stored and id "b", ["a","b"] is
        // stored; adding "a" again rewrites the same set.
        final Set<String> ids = getDontShowPrizeClaimConfirmationIds();
        ids.add(id);
        preferences.edit().putString(KEY_DONT_SHOW_PRIZE_CLAIM_CONFIRMATION_DIALOG, gson.toJson(ids)).apply();
    }

    public final boolean isClubTourGuideShown() {
        checkInitialized();
        return preferences.getBoolean(KEY_CLUB_TOUR_GUIDE_SHOWN, false);
    }

    public final void setClubTourGuideShown(final Boolean clubTourGuideShown) {
        checkInitialized();
        // The Boolean is unboxed; removeClubTourGuideShown restores the false default.
        preferences.edit().putBoolean(KEY_CLUB_TOUR_GUIDE_SHOWN, clubTourGuideShown).apply();
    }

    public final void removeClubTourGuideShown() {
        checkInitialized();
        preferences.edit().remove(KEY_CLUB_TOUR_GUIDE_SHOWN).apply();
    }

    public final void removeAppsFlyerAdvertiserId() {
        checkInitialized();
        preferences.edit().remove(KEY_APPSFLYER_ADVERTISER_ID).apply();
    }

    public final boolean isConsentMarketing() {
        checkInitialized();
        return preferences.getBoolean(KEY_CONSENT_MARKETING, false);
    }

    public final boolean isConsentProfiling() {
        checkInitialized();
        return preferences.getBoolean(KEY_CONSENT_PROFILING, false);
    }

    public final boolean isConsentRetargeting() {
        checkInitialized();
        return preferences.getBoolean(KEY_CONSENT_RETARGETING, false);
    }

    public final String getAppsFlyerAdvertiserId() {
        checkInitialized();
        return preferences.getString(KEY_APPSFLYER_ADVERTISER_ID, null);
    }

    public final void setAppsFlyerAdvertiserId(final String id) {
        checkInitialized();
        preferences.edit().putString(KEY_APPSFLYER_ADVERTISER_ID, id).apply();
    }

    public final void setEmail(final String email) {
        checkInitialized();
        preferences.edit().putString("EMAIL", email).apply();
    }

    public final String getEmail() {
        checkInitialized();
        return preferences.getString("EMAIL", null);
    }

    public final void removeEmail() {
        checkInitialized();
        preferences.edit().remove("EMAIL").apply();
    }

    /**
     * Clears all the preferences except the age restricted flag.
     */
    public final void clearPreferencesExceptAgeRestricted() {
        // Collects every removal in one editor and applies once, so AGE_RESTRICTED survives while
        // all other keys, literal-named ones included, are dropped. Unlike the other methods it
        // skips checkInitialized and relies on the check done in the constructor.
        final SharedPreferences.Editor editor = preferences.edit();
        for (final String key : preferences.getAll().keySet()) {
            if (!key.equals("AGE_RESTRICTED")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /**
     * Its constant names are what setTypeOfLogin stores and getTypeOfLogin parses, so renaming a
     * constant makes previously stored values fail in valueOf.
     */
    public enum LoginType {
        LOGIN,
        LOGIN_WITH_REGISTER,
        NONE
    }

    /**
     * Stored by name under KEY_SECOND_SCREEN_ACTION; NOT_EXECUTED is only the read default and no
     * setter writes it.
     */
    public enum SecondScreenAction {
        NOT_EXECUTED,
        EXECUTE_NOW,
        DONE
    }
}

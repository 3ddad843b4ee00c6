/*
 * Decides whether each app feature is on by checking two static sets: locally disabled features
 * and features disabled remotely. A feature is on only when it is in neither set. The first
 * getInstance call fills the local set with defaults based on build flavor and mock mode. Later
 * calls to disable and enable change only the local set, and setRemoteDisabled replaces the remote
 * set.
 */
package app.flags;

import app.api.model.Environment2;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.annotations.SerializedName;

public final class FeatureFlags {

    /**
     * SerializedName gives the JSON name Gson uses for each constant, for example "quests" for
     * QUESTS; constants without one, such as PUSH_NOTIFICATIONS, use their own name.
     */
    public enum Feature {
        @SerializedName("PIN") PIN,
        PUSH_NOTIFICATIONS,
        @SerializedName("shake") SHAKE,
        @SerializedName("captcha") CAPTCHA,
        @SerializedName("multiple_consents_buttons") MULTIPLE_CONSENTS_BUTTON,

        @SerializedName("receipt_scanning") RECEIPT_SCANNING,
        @SerializedName("receipt_scanning_button_on_scan_screen") RECEIPT_SCANNING_BUTTON_ON_SCAN_SCREEN,
        @SerializedName("my_receipts") MY_RECEIPTS,
        @SerializedName("quests") QUESTS,
        @SerializedName("wallet") WALLET,
        @SerializedName("peltedor") PELTEDOR,
        // The legacy feed's friends page and the words on shared images.
        FRIENDS,
        WORDS,

        @SerializedName("consents_opt_ins") OPTIN,

        @SerializedName("quests_on_home_screen") HOMESCREEN_QUESTS_WIDGET,
        @SerializedName("quests_on_club_screen") CLUB_QUESTS_WIDGET,

        @SerializedName("passcode") PASSCODE,
        @SerializedName("passcode_for_profile") PASSCODE_FOR_PROFILE,

        DEBUG_USER_INFO,
        DEBUG_BOTTOM_MENU_EDITOR,
        DEBUG_CRASH_GESTURE,
        DEBUG_HTTP_LOGGING,
        DEBUG_WEB_VIEWS,
        DEBUG_IMAGE_GENERATOR,
        DEBUG_QR_CODES,
        DEBUG_APPSFLYER,
        DEBUG_ADOBE_CAMPAIGN,
        ;
    }

    private static FeatureFlags instance;
    /**
     * Both sets are static and shared by every caller.
     */
    private static final Set<Feature> disabledFeatures = new HashSet<>();
    private static final Set<Feature> remoteDisabledFeatures = new HashSet<>();

    private FeatureFlags() {
        registerDefaults();
    }

    public static FeatureFlags getInstance() {
        // The instance is created lazily on the first call, which is also when the defaults are
        // added.
        if (instance == null) {
            instance = new FeatureFlags();
        }
        return instance;
    }

    private void registerDefaults() {
        if (!"dev".equals(Environment2.getFlavor())) {
            disabledFeatures.add(Feature.DEBUG_BOTTOM_MENU_EDITOR);
            disabledFeatures.add(Feature.DEBUG_IMAGE_GENERATOR);
        }
        // Debug features such as HTTP logging stay available only when mocks are enabled.
        if (!Environment2.isMockEnabled()) {
            disabledFeatures.add(Feature.DEBUG_USER_INFO);
            disabledFeatures.add(Feature.DEBUG_CRASH_GESTURE);
            disabledFeatures.add(Feature.DEBUG_HTTP_LOGGING);
            disabledFeatures.add(Feature.DEBUG_WEB_VIEWS);
            disabledFeatures.add(Feature.DEBUG_ADOBE_CAMPAIGN);
            disabledFeatures.add(Feature.DEBUG_APPSFLYER);
        }

        // These two are disabled in every flavor and mode until enable removes them.
        disable(Feature.DEBUG_QR_CODES);

        disable(Feature.SHAKE);
    }

    public void clearRemoteDisabled() {
        remoteDisabledFeatures.clear();
    }

    public void setRemoteDisabled(List<Feature> remoteDisabled) {
        // Replaces the remote set instead of adding to it, so a feature left off a later list is
        // enabled again remotely.
        remoteDisabledFeatures.clear();
        remoteDisabledFeatures.addAll(remoteDisabled);
    }

    public void disable(Feature... features) {
        disabledFeatures.addAll(Arrays.asList(features));
    }

    public void enable(List<Feature> features) {
        // Removes entries only from the local set, so a feature that is also remotely disabled
        // stays off.
        features.forEach(disabledFeatures::remove);
    }

    public boolean isCaptchaEnabled() {
        return isEnabled(Feature.CAPTCHA);
    }
    
    public boolean isClubQuestsWidgetEnabled() {
        // Also requires QUESTS, so disabling QUESTS turns this widget off even when
        // CLUB_QUESTS_WIDGET is enabled.
        return isEnabled(Feature.CLUB_QUESTS_WIDGET) && isQuestsEnabled();
    }

    public boolean isEnabled(Feature feature) {
        // A remote disable wins over any local enable.
        return !remoteDisabledFeatures.contains(feature) && !disabledFeatures.contains(feature);
    }

    public boolean isHomescreenQuestsWidgetEnabled() {
        return isEnabled(Feature.HOMESCREEN_QUESTS_WIDGET) && isQuestsEnabled();
    }
    
    public boolean isPasscodeForProfileEnabled() {
        return isEnabled(Feature.PASSCODE_FOR_PROFILE);
    }
    
    public boolean isPasscodeEnabled() {
        return isEnabled(Feature.PASSCODE);
    }
    
    public boolean isPinEnabled() {
        return isEnabled(Feature.PIN);
    }
    
    public boolean isQuestsEnabled() {
        return isEnabled(Feature.QUESTS);
    }

    public boolean isMyReceiptsEnabled() {
        return isEnabled(Feature.MY_RECEIPTS);
    }

    public boolean isPeltedorEnabled() {
        return isEnabled(Feature.PELTEDOR);
    }

}

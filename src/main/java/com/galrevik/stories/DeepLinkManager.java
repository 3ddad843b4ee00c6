/*
 * Collects deep-link arguments from three sources and turns each into a single pending
 * ActionPayload through extractFromMap. The sources are an incoming Intent URI, a OneLink URL
 * resolved by AppsFlyer attribution, and first-launch install conversion data. init must run
 * before getInstance, and it reads AppConfig.appsFlyerDevKey, so AppConfig.loadConfig has to come
 * first. Callers ask hasPendingArguments and then consumeArguments, which hands the payload over
 * once and gates age-restricted links on a profile query. Two template strings, parsed and
 * current, decide whether pending arguments are still valid.
 */
package com.galrevik.stories;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.apollographql.apollo.exception.ApolloException;
import com.appsflyer.AppsFlyerConsent;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import app.appsync.AppSyncManager;
import app.club.UpdateQuestTaskActionMutation;
import app.club.UserProfileConsentsQuery;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import apicall.ApiCallbacks;

import responses.ApolloResponse;

import actions.ActionData;
import actions.ActionType;

public final class DeepLinkManager {
    private static DeepLinkManager instance;
    private static Application application;
    /**
     * The prefix, up to the last '/', of the link whose arguments were last loaded.
     */
    private String parsedTemplate;
    /**
     * The template set by callers through setCurrentTemplate and compared with parsedTemplate.
     */
    private String currentTemplate;

    /**
     * In-memory flag, so the SDK start and stop calls run only when the state actually changes.
     */
    private boolean trackingStarted;

    /**
     * Text snapshot of the last extracted payload and both templates, rebuilt each time
     * extractFromMap finds an action.
     */
    public String debugArgs;

    /**
     * Holds at most one payload. A newer extraction overwrites an older one, and it is cleared by
     * consumeArguments or when the templates disagree.
     */
    private ActionPayload pendingArguments;

    public interface ArgumentsCallback {
        void onSuccess();
        void onFailure();
    }

    public interface ArgumentsConsumer {
        void accept(ActionPayload args);
    }

    /**
     * Must run before getInstance, which otherwise throws IllegalStateException.
     */
    public static void init(Application app) {
        application = app;

        AppsFlyerLib.getInstance().init(AppConfig.appsFlyerDevKey, null, application);
    }

    public static DeepLinkManager getInstance() {
        if (application == null) {
            throw new IllegalStateException(DeepLinkManager.class.getSimpleName() + " init not called, must be initialized before use");
        }
        if (instance == null) {
            instance = new DeepLinkManager();
        }
        return instance;
    }

    private boolean isTemplateParsed() {
        return currentTemplate != null && currentTemplate.equals(parsedTemplate);
    }

    /**
     * Skips equal values to avoid repeated logging. Passing null resets the template.
     */
    public void setParsedTemplate(String newTemplate) {
        if (parsedTemplate != null && parsedTemplate.equals(newTemplate))
            return;
        this.parsedTemplate = newTemplate;
        Logger2.debug("[AppsFlyer]", "parsedTemplate =  " + parsedTemplate);
    }

    public void setCurrentTemplate(String newTemplate) {
        if (currentTemplate != null && currentTemplate.equals(newTemplate))
            return;
        this.currentTemplate = newTemplate;
        Logger2.debug("[AppsFlyer]", "currentTemplate =  " + currentTemplate);
    }

    /**
     * With currentTemplate null, the next hasPendingArguments call discards any pending payload.
     */
    public void clearTemplates() {
        this.parsedTemplate = null;
        this.currentTemplate = null;
    }

    public boolean hasPendingArguments() {
        // Pending arguments only count while a current template is set and matches the parsed one
        if (currentTemplate != null && (parsedTemplate == null || currentTemplate.equals(parsedTemplate))) {
            return pendingArguments != null;
        }
        // Example: current "a/b" with parsed "a/c" drops the payload and returns false. A null
        // parsedTemplate counts as valid, so intent links without a referrer still pass.
        if (pendingArguments != null) {
            Logger2.warn("[AppsFlyer]", "hasPendingArguments: Arguments are for invalid template ", currentTemplate, " != ", parsedTemplate, " set to null!");
            pendingArguments = null;
        }
        return false;
    }

    /**
     * Precondition: pending arguments exist, since payload.getBundle() would throw
     * NullPointerException on null. Call this after hasPendingArguments returns true. The field is
     * cleared before the asynchronous query, so a second call cannot receive the same payload.
     */
    public void consumeArguments(ArgumentsConsumer onReady) {
        Logger2.debug("[AppsFlyer]", "consumeArguments requested : \n" + pendingArguments);
        final ActionPayload payload = pendingArguments;
        pendingArguments = null;

        // Age-restricted links are only handed over once the user's age has been checked
        if (payload.getBundle().containsKey("BUNDLE_KEY_MIN_AGE")) {
            // If the query fails or returns no personal info, errorEvent is posted and onReady
            // never runs, so the payload is lost. Example: with minAge 18, age 17 yields an
            // UNDERAGE_DIALOG payload with an empty bundle, and age 18 yields the original
            // payload.
            AppSyncManager.getInstance().fetchAll(new ApiCallbacks.QueryCallback<UserProfileConsentsQuery.Data>() {
                @Override
                public void onFailure(ApolloException error) {
                    CokeApplication.errorEvent.postValue(true);
                }
                @Override
                public void onResponse(ApolloResponse<UserProfileConsentsQuery.Data> result) {
                    if (result.getData() == null || result.getData().getProfilePersonalInfo() == null) {
                        CokeApplication.errorEvent.postValue(true);
                    }
                    else if (result.getData().getProfilePersonalInfo().getAge() >= payload.getBundle().getInt("BUNDLE_KEY_MIN_AGE")) {
                        onReady.accept(payload);
                    }
                    else {
                        onReady.accept(new ActionPayload(ActionType.UNDERAGE_DIALOG.action, new Bundle()));
                    }
                }
            });
        }
        else {
            Logger2.debug("[AppsFlyer]", "consumeArguments onReady : \n" + pendingArguments);
            onReady.accept(payload);
        }
    }

    /**
     * True when a parsed template exists, differs from currentTemplate, and contains the OneLink
     * host marker.
     */
    public boolean isOnelinkTemplate() {
        return this.parsedTemplate != null && !isTemplateParsed() && this.parsedTemplate.contains("onelink.me/");
    }

    /**
     * A plain prefix test. url must be non-null whenever currentTemplate is set.
     */
    public boolean matchesCurrentTemplate(String url) {
        return currentTemplate != null && url.startsWith(currentTemplate);
    }

    public void loadArgumentsFromIntent(Intent intent) {
        Logger2.debug("[AppsFlyer]", "loadArgumentsFromIntent called");

        if (intent == null) return;

        Uri data = intent.getData();
        if (data == null) return;

        // String-only map, so the casts in extractFromMap succeed.
        Map<String, String> result = new HashMap<>();

        // An action query parameter takes precedence over the pincode prefix check. "id" is stored
        // even when absent, as null.
        if (data.getQueryParameter("action") != null) {
            result.put("action", data.getQueryParameter("action"));
            result.put("id", data.getQueryParameter("id"));
            if (data.getQueryParameter("minAge") != null) {
                result.put("minAge", data.getQueryParameter("minAge"));
            }
            if (data.getQueryParameter("url") != null) {
                result.put("url", data.getQueryParameter("url"));
            }
        } else if (data.toString().startsWith("https://app.stories.example/pincode")) {
            result.put("action", ActionType.CODE.action);
            result.put("pincode", data.getQueryParameter("pincode"));
        }

        // The referrer is stored as "link", but extractFromMap reads it only when an "action" key
        // is also present.
        if (intent.getExtras() != null) {
            final Uri refUri = (Uri)intent.getExtras().get("android.intent.extra.REFERRER");
            if (refUri != null) {
                result.put("link", refUri.toString());
                // Cuts before the last '/': "x/y/z" gives "x/y", and a referrer without '/' is
                // kept whole.
                int paramsStart = refUri.toString().lastIndexOf("/") == -1 ? refUri.toString().length() : refUri.toString().lastIndexOf("/");
                this.setParsedTemplate(refUri.toString().substring(0, paramsStart));
            }
        }

        extractFromMap(result, "loadArgumentsFromIntent");
    }

    public void loadArgumentsFromOnelink(String url, ArgumentsCallback callback) {
        Logger2.debug("[AppsFlyer]", "loadArgumentsFromOnelink");
        try {
            // URI.create throws IllegalArgumentException for malformed text, such as a QR string
            // with spaces, and that reports failure to the callback.
            AppsFlyerLib.getInstance().performOnAppAttribution(application, URI.create(url));
        }
        catch (IllegalArgumentException e) {
            Logger2.error("[AppsFlyer]", e, "Tried to parse a qr code with invalid characters");
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        AppsFlyerLib.getInstance().registerConversionListener(application, new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
            }

            @Override
            public void onConversionDataFail(String s) {
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                Logger2.debug("[AppsFlyer]", "onAppOpenAttribution");
                // Unregistering makes the listener act once per call.
                AppsFlyerLib.getInstance().unregisterConversionListener();
                // The template comes from the scanned url itself, not from the attribution data.
                int paramsStart = url.lastIndexOf("/") == -1 ? url.length() : url.lastIndexOf("/");
                DeepLinkManager.this.setParsedTemplate(url.substring(0, paramsStart));
                // Copied into an Object-valued map to fit extractFromMap's signature. The values
                // remain Strings.
                final Map<String, Object> converted = new HashMap<String, Object>(map);
                extractFromMap(converted, "loadArgumentsFromOnelink");
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onAttributionFailure(String s) {
                Logger2.debug("[AppsFlyer]", "onAttributionFailure");
                AppsFlyerLib.getInstance().unregisterConversionListener();
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * When the data is not a first launch, the callback receives neither onSuccess nor onFailure.
     */
    public void loadInstallArgumentsFromApi(ArgumentsCallback callback) {
        Logger2.debug("[AppsFlyer]", "loadInstallArgumentsFromAPI called");

        AppsFlyerLib.getInstance().registerConversionListener(application, new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                AppsFlyerLib.getInstance().unregisterConversionListener();

                // Example: is_first_launch given as the String "true" is not a Boolean, so the map
                // is ignored.
                if (!conversionData.containsKey("is_first_launch") || !(conversionData.get("is_first_launch") instanceof Boolean) || !(Boolean)conversionData.get("is_first_launch")) {
                    Logger2.debug("[AppsFlyer]", "onConversionDataSuccess : not a first launch, ignoring map");
                    return;
                }
                Logger2.debug("[AppsFlyer]", "onConversionDataSuccess : first launch process map...");
                extractFromMap(conversionData, "loadInstallArgumentsFromAPI");
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Logger2.debug("[AppsFlyer]", "onConversionDataFail");
                AppsFlyerLib.getInstance().unregisterConversionListener();
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
            }

            @Override
            public void onAttributionFailure(String s) {
            }
        });
    }

    /**
     * Every value read here must be a String, or the cast throws. Only the minAge parse is
     * guarded.
     */
    private void extractFromMap(Map<String, ?> data, String traceSource) {
        Logger2.debug("[AppsFlyer]", "extractFromMap requested from " + traceSource + " map = " + data.toString());

        String action = null;
        String id = null;
        String pincode = null;
        String url = null;
        String oneLink = null;

        Bundle bundle = new Bundle();

        // Nothing is stored unless "action" is present. If its value is null, the earlier pending
        // payload stays unchanged.
        if (data.containsKey("action")) {
            action = (String)data.get("action");
            id = (String)data.get("id");
            bundle.putString("BUNDLE_KEY_ID", id);
            if (data.containsKey("minAge")) {
                try {
                    // "18" stores 18. "abc" is logged and the key is left out, so consumeArguments
                    // skips the age check.
                    bundle.putInt("BUNDLE_KEY_MIN_AGE", Integer.parseInt((String)data.get("minAge")));
                }
                catch (Exception ex) {
                    Logger2.error("[AppsFlyer]", ex, "Invalid minAge argument from AppsFlyer link");
                }
            }
            if (data.containsKey("link")) {
                oneLink = (String)data.get("link");
                bundle.putString("BUNDLE_KEY_ONELINK_URL", oneLink);
            }
            if (data.containsKey("pincode")) {
                pincode = (String)data.get("pincode");
                // Shares BUNDLE_KEY_ID with id, so a pincode replaces any id.
                bundle.putString("BUNDLE_KEY_ID", pincode);
            }
            if (data.containsKey("url")) {
                url = (String)data.get("url");
                bundle.putString("BUNDLE_KEY_URL", url);
            }
        }

        if (action != null) {
            bundle.putString("BUNDLE_KEY_ACTION", action);

            // Replaces any earlier pending payload.
            pendingArguments = new ActionPayload(action, bundle);

            this.debugArgs = traceSource + "\n" + pendingArguments + "\nwith templates : " +
                    "\n\tcurrentTemplate=" + currentTemplate +
                    "\n\tparsedTemplate=" + parsedTemplate;
            Logger2.debug("[AppsFlyer]", "debugArgs : \n" + debugArgs);
        }
    }

    public void applyConsent() {
        boolean consent = SharedPrefs.getInstance().isConsentRetargeting();

        // The single retargeting preference is passed as both the data-usage flag and the
        // ads-personalization flag.
        AppsFlyerConsent afConsent = AppsFlyerConsent.forGDPRUser(consent, consent);
        AppsFlyerLib.getInstance().setConsentData(afConsent);
    }

    /**
     * Also records in SharedPrefs that tracking started, separately from the in-memory flag.
     */
    public void startTracking() {
        if (!trackingStarted) {
            trackingStarted = true;
            AppsFlyerLib.getInstance().start(application);
            SharedPrefs.getInstance().setAppsFlyerTrackingStarted();
            Logger2.debug("[AppsFlyer]", "Tracking started");
        }
    }

    public void stopTracking() {
        if (trackingStarted) {
            trackingStarted = false;
            AppsFlyerLib.getInstance().stop(true, application);
            SharedPrefs.getInstance().removeAppsFlyerTrackingStarted();
            Logger2.debug("[AppsFlyer]", "Tracking stopped");
        }
    }

    /**
     * Reports the scan as a "scan_code" quest action. The outcome is only logged and never reaches
     * the caller.
     */
    public void trackQrScan(String url) {
        ActionData data = new ActionData("scan_code", url, null);
        AppSyncManager.getInstance().submitQuestAction(data, new ApiCallbacks.QueryCallback<UpdateQuestTaskActionMutation.UpdateQuestTaskActionData>() {
            @Override
            public void onResponse(ApolloResponse<UpdateQuestTaskActionMutation.UpdateQuestTaskActionData> result) {
                if (result.getData() != null && result.getData().getTrackQuestAction() != null) {
                    Log.d("[AppsFlyer]", "Track AppsFlyer QR code scanned : Success : " + result.getData().getTrackQuestAction().getMessage());
                }
            }
            @Override
            public void onFailure(ApolloException error) {
                Log.d("[AppsFlyer]", "Track AppsFlyer QR code scanned : Error : " + error.getMessage());
            }
        });
    }
}

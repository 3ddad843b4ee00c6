/*
 * Runs one-time process setup in onCreate and exposes app-wide state through static fields that
 * other code reads and posts to. onCreate initializes storage, config, APIs and SDKs in a fixed
 * order, then branches on login: logged-out users get deep-link tracking and an install-arguments
 * request, logged-in users get their saved session restored. It then builds one shared image
 * loader, reschedules reminders and starts the analytics SDK, whose app ID is applied only when
 * its start callback runs.
 */
package com.galrevik.stories;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ProcessLifecycleOwner;

import app.api.model.Environment2;
import app.api.model.SessionHelpers;
import app.appsync.AppSyncManager;
import app.config.CrowdinManager;
import app.flags.FeatureFlags;
import app.imageloader.CoilImageLoader;
import app.imageloader.ImageFetcher;
import app.res2.ResourceIdsL;
import localnotifications.LocalReminders;
import recaptcha.RecaptchaHelper;
import recaptcha.TokenFetcher;

import com.adobe.marketing.mobile.Assurance;
import com.adobe.marketing.mobile.Edge;
import com.adobe.marketing.mobile.Identity;
import com.adobe.marketing.mobile.InvalidInitException;
import com.adobe.marketing.mobile.Lifecycle;
import com.adobe.marketing.mobile.LoggingMode;
import com.adobe.marketing.mobile.Messaging;
import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.Signal;
import com.adobe.marketing.mobile.UserProfile;
import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.adobeextension.AppsFlyerAdobeExtension;
import com.galrevik.stories.api.StoriesApi;
import com.google.android.recaptcha.RecaptchaTasksClient;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.util.List;

import state.ObservableState;

import okio.Path;

import coil3.ImageLoader;

public class CokeApplication extends Application {

    public static final ObservableState<Boolean> sessionTracker = new ObservableState<>();
    /** Posted true when a deep link's age check fails (DeepLinkManager). */
    public static final ObservableState<Boolean> errorEvent = new ObservableState<>();
    /** Posted true when the connection is lost; the legacy feed pages show the connection-lost dialog. */
    public static final ObservableState<Boolean> connectionLost = new ObservableState<>();
    /**
     * Registered with the process lifecycle at the start of onCreate, so it sees process-wide
     * foreground and background changes rather than per-activity ones.
     */
    public static final LifecycleStateTracker appLifecycleObserver = new LifecycleStateTracker();
    public static boolean initialized;

    public RecaptchaTasksClient recaptchaClient;

    /**
     * Assigned in onCreate; reads from static code before then see null.
     */
    public static Application application;
    public static String launchSource;
    public static boolean debugEnabled;
    public static List storyList;

    public static ImageFetcher imageLoader;
    public static TokenFetcher analytics;


    private void initAnalytics() {
        // Builds the token fetcher from the string resource key; called after AppConfig.loadConfig
        // in onCreate.
        analytics = new RecaptchaHelper(this, getString(ResourceIdsL.recaptcha_key));
    }

    /**
     * The event argument is ignored. The app ID is set only after MobileCore.start invokes this
     * callback, not while the extensions are registered.
     */
    private void onMobileCoreEvent(Object event) {
        MobileCore.configureWithAppID(getApplicationContext().getString(ResourceIdsL.adobe_app_id));
    }

    private void initAdobeSdk() {
        MobileCore.setApplication(this);

        // Debug logging is set for every build here, unlike the AppsFlyer log level, which depends
        // on a feature flag.
        MobileCore.setLogLevel(LoggingMode.DEBUG);

        // If any registration throws InvalidInitException, the rest, including MobileCore.start,
        // are skipped and the error is only logged.
        try {
            AppsFlyerAdobeExtension.registerExtension();
            com.adobe.marketing.mobile.edge.identity.Identity.registerExtension();
            Identity.registerExtension();
            com.adobe.marketing.mobile.edge.consent.Consent.registerExtension();
            Edge.registerExtension();
            Assurance.registerExtension();
            UserProfile.registerExtension();
            Lifecycle.registerExtension();
            registerActivityCallbacks();
            Signal.registerExtension();
            Messaging.registerExtension();

            if (Environment2.isMockEnabled()) {
                Assurance.registerExtension();
            }
            MobileCore.start(this::onMobileCoreEvent);
        } catch (InvalidInitException e) {
            Logger2.error("[CokeApplication]", e, "Adobe Campaign Initialization Exception");
        }
    }

    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {}

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityResumed(Activity activity) {
                // Every resumed activity starts a lifecycle session with no extra context data,
                // and the matching pause below ends it.
                MobileCore.lifecycleStart(null);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                MobileCore.lifecyclePause();
            }

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        ProcessLifecycleOwner.get().getLifecycle().addObserver(appLifecycleObserver);

        application = this;

        SharedPrefs.init(this);

        AppConfig.loadConfig(this);

        initAnalytics();

        StoriesApi.init(this);

        // Gets its context before the login check below queries isUserLoggedIn.
        AppSyncManager.setAppContext(this);

        FirebaseApp.initializeApp(this);

        CrowdinManager.init(this);

        DeepLinkManager.init(this);

        // Exactly one branch runs per launch: install-referral tracking for guests, session
        // restore for signed-in users.
        if (!AppSyncManager.isUserLoggedIn()) {
            DeepLinkManager.getInstance().startTracking();
            DeepLinkManager.getInstance().loadInstallArgumentsFromApi(null);
        } else {
            SessionHelpers.session.restore(this);
        }

        // The disk cache takes about 2% of free space in a cache-dir subfolder, so on a device
        // with 10 GB free it may reach roughly 200 MB; the memory cache takes a quarter of the
        // app's available memory.
        imageLoader = new CoilImageLoader(new ImageLoader.Builder(this)
            .diskCache(new coil3.disk.DiskCache.Builder()
                .directory(Path.get(new File(getCacheDir(), "image_cache_coil")))
                .maxSizePercent(0.02)
                .build())
            .memoryCache(new coil3.memory.MemoryCache.Builder().maxSizePercent(this, 0.25).build())
            .build());

        LocalReminders.rescheduleIfEnqueued();

        initAdobeSdk();

        // Verbose AppsFlyer logging is enabled only when the DEBUG_APPSFLYER flag is on; otherwise
        // the SDK's default level stays.
        if (FeatureFlags.getInstance().isEnabled(FeatureFlags.Feature.DEBUG_APPSFLYER)) {
            AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.VERBOSE);
        }
    }
}

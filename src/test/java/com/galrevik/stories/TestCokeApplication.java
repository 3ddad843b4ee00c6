package com.galrevik.stories;

import android.content.Context;
import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

/**
 * The app as Robolectric starts it (Robolectric picks up "Test" + the application class name).
 * A device runs androidx.startup's InitializationProvider (WorkManager's initializer among the
 * merged manifest's entries) before Application.onCreate; Robolectric starts no content provider,
 * so this does that step as the base context is attached, before the app's own onCreate, and
 * attaches Picasso's provider (Picasso.get() takes its context from there).
 * Android's runtime also installs a default uncaught-exception handler before the app starts;
 * Robolectric has none, and Crashlytics, which hands an uncaught exception on to the previous
 * handler, exits the JVM when there is none. Here the exception of a background thread is logged.
 * Libraries pick their Android code by the VM's name (Retrofit, for one, then hands its callbacks
 * to the main thread, as the app's callbacks expect); on Android it is Dalvik.
 * Each test's application is a new process on a device, where the app's singletons start empty;
 * the second-screen singleton keeps the previous test's main screen as an observer, so it is reset;
 * so is the preferences singleton, which holds the previous application's preferences; AppsFlyer's
 * SDK, which a minor's sign-up stops (DeepLinkManager.stopTracking), starts unstopped as in a new process.
 */
public class TestCokeApplication extends CokeApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        System.setProperty("java.vm.name", "Dalvik");
        try {
            java.lang.reflect.Field instance = SecondScreenActionViewModel.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            app.appsync.AppSyncManager.setFlag(false); // no magic link is being verified in a new process
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        SharedPrefs.setInstance(null); // the preferences singleton opens this application's (empty) preferences
        com.appsflyer.AppsFlyerLib.getInstance().stop(false, this);
        AppInitializer.getInstance(this).initializeComponent(WorkManagerInitializer.class);
        android.content.pm.ProviderInfo picasso = new android.content.pm.ProviderInfo(); // Picasso's provider of the merged manifest
        picasso.authority = getPackageName() + ".com.squareup.picasso";
        new com.squareup.picasso.PicassoProvider().attachInfo(this, picasso);
    }

    /** While the base context is attached the host has not yet set the application context. */
    @Override
    public Context getApplicationContext() {
        Context context = super.getApplicationContext();
        return context != null ? context : this;
    }
}

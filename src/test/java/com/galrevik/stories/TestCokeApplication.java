package com.galrevik.stories;

import android.content.Context;
import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

/**
 * The app as Robolectric starts it (Robolectric picks up "Test" + the application class name).
 * A device runs androidx.startup's InitializationProvider (WorkManager's initializer among the
 * merged manifest's entries) before Application.onCreate; Robolectric starts no content provider,
 * so this does that step as the base context is attached, before the app's own onCreate.
 * Android's runtime also installs a default uncaught-exception handler before the app starts;
 * Robolectric has none, and Crashlytics, which hands an uncaught exception on to the previous
 * handler, exits the JVM when there is none. Here the exception of a background thread is logged.
 * Libraries pick their Android code by the VM's name (Retrofit, for one, then hands its callbacks
 * to the main thread, as the app's callbacks expect); on Android it is Dalvik.
 */
public class TestCokeApplication extends CokeApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        System.setProperty("java.vm.name", "Dalvik");
        AppInitializer.getInstance(this).initializeComponent(WorkManagerInitializer.class);
        // An SDK thread that fails on this host (AppsFlyer's internals load classes the JVM lacks) would end the
        // whole test JVM through Crashlytics' handler, which exits when no default handler is set: log it instead.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> System.err.println("uncaught in " + thread + ": " + e));
        }
    }

    /** While the base context is attached the host has not yet set the application context. */
    @Override
    public Context getApplicationContext() {
        Context context = super.getApplicationContext();
        return context != null ? context : this;
    }
}

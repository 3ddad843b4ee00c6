package com.galrevik.stories;

import android.content.Context;
import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

/**
 * The app as Robolectric starts it (Robolectric picks up "Test" + the application class name).
 * A device runs androidx.startup's InitializationProvider (WorkManager's initializer among the
 * merged manifest's entries) before Application.onCreate; Robolectric starts no content provider,
 * so this does that step as the base context is attached, before the app's own onCreate.
 */
public class TestCokeApplication extends CokeApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Retrofit picks its platform once, by VM name: on a device (Dalvik) callbacks run on the main thread
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        AppInitializer.getInstance(this).initializeComponent(WorkManagerInitializer.class);
    }

    /** While the base context is attached the host has not yet set the application context. */
    @Override
    public Context getApplicationContext() {
        Context context = super.getApplicationContext();
        return context != null ? context : this;
    }
}

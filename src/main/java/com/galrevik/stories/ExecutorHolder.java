/*
 * Lazily creates and hands out two single-threaded executors through one shared holder instance,
 * one for analysis work and one for image work. Each executor is built on its first request and
 * reused afterwards, so tasks sent to one run one at a time in submission order without queuing
 * behind the other's.
 */
package com.galrevik.stories;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorHolder {
    @Nullable
    private static ExecutorHolder instance;
    @Nullable
    private ExecutorService analyzerExecutor;
    @Nullable
    private ExecutorService imageExecutor;

    private ExecutorHolder() {
    }

    public static ExecutorHolder getInstance() {
        if (instance == null) {
            instance = new ExecutorHolder();
        }

        return instance;
    }

    @NonNull
    public ExecutorService getAnalyzerExecutor() {
        if (analyzerExecutor == null) {
            // The thread factory only gives each worker a distinct name so the two threads can be
            // told apart.
            analyzerExecutor = Executors.newSingleThreadExecutor(task -> {
                final Thread thread = new Thread(task);
                thread.setName("Analyzer Thread");
                return thread;
            });
        }

        return analyzerExecutor;
    }

    @NonNull
    public ExecutorService getImageExecutor() {
        if (imageExecutor == null) {
            imageExecutor = Executors.newSingleThreadExecutor(task -> {
                final Thread thread = new Thread(task);
                thread.setName("Image Thread");
                return thread;
            });
        }

        return imageExecutor;
    }
}

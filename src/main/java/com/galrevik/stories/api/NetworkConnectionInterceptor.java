/*
 * OkHttp interceptor that lets a request through only when the device reports an active connected
 * network, and turns both no network and a response with status code 999 into a
 * NoConnectivityException.
 */
package com.galrevik.stories.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class NetworkConnectionInterceptor implements Interceptor {
    private static final int NO_INTERNET_CHARLES_RESPONSE = 999;
    private final Context context;

    public NetworkConnectionInterceptor(final Context context) {
        this.context = context;
    }

    private boolean isConnected() {
        // Looks up ConnectivityManager by its service name; getActiveNetworkInfo returns null when
        // there is no active network, which counts as disconnected.
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.context.getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @NonNull
    @Override
    public Response intercept(@NonNull final Chain chain) throws IOException {
        if (this.isConnected()) {
            final Response proceed = chain.proceed(chain.request().newBuilder().build());
            // A 999 response is closed before the throw so its body does not stay open.
            if (proceed.code() != NO_INTERNET_CHARLES_RESPONSE) {
                return proceed;
            }
            proceed.close();
        }
        throw new NoConnectivityException();
    }

    /**
     * A subclass of IOException, so it passes through OkHttp like any other I/O failure.
     */
    public static final class NoConnectivityException extends IOException {
        public NoConnectivityException() {
        }

        public NoConnectivityException(final String message) {
            super(message);
        }
    }
}

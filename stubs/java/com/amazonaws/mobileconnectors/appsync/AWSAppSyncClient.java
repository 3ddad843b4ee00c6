// Stand-in for the AWS AppSync client runtime (not served by any registry): the client. Queries
// and mutations are POSTed as JSON {query, variables, operationName} to the configured ApiUrl
// through the given OkHttpClient, SigV4-signed (service "appsync") with the credentials provider;
// query results are kept in an in-memory cache (see AppSyncResponseFetchers for the policies).
package com.amazonaws.mobileconnectors.appsync;

import android.content.Context;

import com.amazonaws.DefaultRequest;
import com.amazonaws.auth.AWS4Signer;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.http.HttpMethodName;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.appsync.cache.normalized.AppSyncStore;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Query;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class AWSAppSyncClient {

    final String serverUrl;
    final OkHttpClient okHttpClient;
    final ExecutorService dispatcher = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "AppSync Dispatcher");
        thread.setDaemon(true);
        return thread;
    });
    final Map<String, Operation.Data> cache = new ConcurrentHashMap<>();
    private final AppSyncStore store = new AppSyncStore(cache, AWSAppSyncClient::cacheKey);

    private AWSAppSyncClient(Builder builder) {
        serverUrl = builder.serverUrl;
        OkHttpClient.Builder http = builder.okHttpClient == null ? new OkHttpClient.Builder() : builder.okHttpClient.newBuilder();
        okHttpClient = http.addInterceptor(new SigV4Interceptor(builder.credentialsProvider, builder.region)).build();
    }

    public static Builder builder() {
        return new Builder();
    }

    public <D extends Query.Data, T, V extends Query.Variables> AppSyncQueryCall<T> query(Query<D, T, V> query) {
        return new AppSyncCall<>(this, query, false);
    }

    public <D extends Mutation.Data, T, V extends Mutation.Variables> AppSyncMutationCall<T> mutate(Mutation<D, T, V> mutation) {
        return new AppSyncCall<>(this, mutation, true);
    }

    public AppSyncStore getStore() {
        return store;
    }

    /** Empties the query cache. */
    public void clearCaches() throws ClearCacheException {
        try {
            cache.clear();
        } catch (RuntimeException e) {
            throw new ClearCacheException("Failed to clear the cache", e);
        }
    }

    /** Operation id plus the variables as JSON: one cache entry per operation and variables. */
    static String cacheKey(Operation operation) {
        try {
            return operation.operationId() + AppSyncCall.variablesJson(operation);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private Context context;
        private AWSCredentialsProvider credentialsProvider;
        private OkHttpClient okHttpClient;
        private AWSConfiguration awsConfiguration;
        private String serverUrl;
        private String region;

        private Builder() {
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder credentialsProvider(AWSCredentialsProvider credentialsProvider) {
            this.credentialsProvider = credentialsProvider;
            return this;
        }

        public Builder okHttpClient(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }

        /** Reads ApiUrl and Region of the "AppSync" section ("Default" entry). */
        public Builder awsConfiguration(AWSConfiguration awsConfiguration) {
            this.awsConfiguration = awsConfiguration;
            return this;
        }

        public AWSAppSyncClient build() {
            // Only ApiUrl and Region are read here; the real client also reads the section's
            // AuthMode and its matching settings, while this stub always signs with SigV4.
            if (awsConfiguration != null) {
                JSONObject appSync = awsConfiguration.optJsonObject("AppSync");
                if (appSync == null) {
                    throw new RuntimeException("AppSync configuration is missing from awsconfiguration.json");
                }
                try {
                    serverUrl = appSync.getString("ApiUrl");
                    region = appSync.getString("Region");
                } catch (JSONException e) {
                    throw new RuntimeException("Please check the AppSync configuration in awsconfiguration.json.", e);
                }
            }
            // The context is checked for null here but never used afterwards; the real client uses
            // it for its on-device stores.
            if (context == null || serverUrl == null || credentialsProvider == null) {
                throw new RuntimeException("Client requires a context, a server URL and a credentials provider.");
            }
            return new AWSAppSyncClient(this);
        }
    }

    /** Signs each request with AWS Signature V4 for the "appsync" service. */
    private static final class SigV4Interceptor implements Interceptor {
        private final AWSCredentialsProvider credentialsProvider;
        private final String region;

        SigV4Interceptor(AWSCredentialsProvider credentialsProvider, String region) {
            this.credentialsProvider = credentialsProvider;
            this.region = region;
        }

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = request.url();
            Buffer body = new Buffer();
            if (request.body() != null) {
                request.body().writeTo(body);
            }
            DefaultRequest<Object> signable = new DefaultRequest<>("appsync");
            int port = url.port() == HttpUrl.defaultPort(url.scheme()) ? -1 : url.port();
            signable.setEndpoint(URI.create(url.scheme() + "://" + url.host() + (port == -1 ? "" : ":" + port)));
            signable.setResourcePath(url.encodedPath());
            signable.setHttpMethod(HttpMethodName.valueOf(request.method()));
            if (request.body() != null && request.body().contentType() != null) {
                signable.addHeader("Content-Type", request.body().contentType().toString());
            }
            signable.setContent(new ByteArrayInputStream(body.readByteArray()));
            AWS4Signer signer = new AWS4Signer();
            signer.setServiceName("appsync");
            signer.setRegionName(region);
            signer.sign(signable, credentialsProvider.getCredentials());
            Request.Builder signed = request.newBuilder();
            for (Map.Entry<String, String> header : signable.getHeaders().entrySet()) {
                signed.header(header.getKey(), header.getValue());
            }
            return chain.proceed(signed.build());
        }
    }
}

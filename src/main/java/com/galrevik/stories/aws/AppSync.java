/*
 * Keeps one static AppSync GraphQL client, signed with Cognito caching credentials built from the
 * stored email and either a magic code or an existing session, and offers query, mutation and
 * cache-write helpers on it. setApplication must run before initialize or getInstance. initialize
 * replaces the singleton and checks it with a network user-profile fetch, logging out if that
 * fetch fails. Each fetch builds its query, takes a fetcher from
 * ResponseFetchers.getResponseFetcherForSource and wraps the caller's callback with
 * CallbackBehaviors.getCallbackWithBehavior. Two timestamps switch the query-window and wallet
 * queries to CACHE_FIRST within three seconds of the last request that was not cache-first.
 */
package com.galrevik.stories.aws;

import operations.ByStringIdQuery;
import operations.CacheAndNetworkQuery;
import operations.ConsentsMutation;
import operations.HistoryQuery;
import operations.ItemsQuery;
import operations.NetworkQuery;
import operations.PinCodesQuery;
import operations.PlatformItemQuery;
import operations.PlatformListQuery;
import operations.PrizesQuery;
import operations.QueryWindowQuery;
import operations.QuestActionMutation;
import operations.StatusQuery;
import operations.TransactionsQuery;
import operations.UpdateAccountMutation;
import operations.UpdateProfileMutation;
import operations.UserProfileQuery;
import operations.WalletFetchQuery;
import operations.WalletQuery;

import G3.c_2;

import H3.g_2;
import H3.i_2;
import H3.j_2;

import auth.CognitoProvider;

import fetch.CallbackBehaviors;
import callbacks.InitCallback;
import fetch.ResponseAppender;
import callbacks.ResponseFetchers;

import android.app.Application;
import android.os.AsyncTask;

import androidx.annotation.Keep;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.appsync.AWSAppSyncClient;
import com.amazonaws.mobileconnectors.appsync.AppSyncQueryCall;
import com.amazonaws.mobileconnectors.appsync.ClearCacheException;
import com.apollographql.apollo.exception.ApolloException;
import com.galrevik.stories.AppConfig;
import com.galrevik.stories.AppLog;
import com.galrevik.stories.SharedPrefs;
import com.galrevik.stories.api.NetworkConnectionInterceptor;
import com.galrevik.stories.model.Wallet;
import com.galrevik.stories.words.type.AddressInput;
import com.galrevik.stories.words.type.LastEvaluatedPinCodeInput;
import com.galrevik.stories.words.type.LastEvaluatedPrizeInput;
import com.galrevik.stories.words.type.QuestActionInput;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import account.AccountAddress;
import account.AccountInfo;
import account.ProfileData;

import quests.QuestAction;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import util.Identifiers;

public class AppSync {

    /**
     * Singleton slot. Every shown access to it happens under the AppSync.class monitor, either in
     * a static synchronized method or in a synchronized block.
     */
    private static AppSync instance;
    /**
     * Set by setApplication. The constructor throws IllegalStateException while this is null, so
     * it must be set before the first initialize or getInstance.
     */
    private static Application application;

    private final AWSAppSyncClient client;
    private final CognitoCachingCredentialsProvider credentialsProvider;
    private final String userEmail;
    /**
     * Not final, because getInstance re-reads it from SharedPrefs while it is still null.
     */
    private String userId;

    /**
     * A boxed flag that starts false and is reached only through setEnabled and getEnabled.
     */
    private static Boolean enabled = false;

    /**
     * Wall-clock milliseconds of the last fetchWithQueryWindow call that was not served
     * CACHE_FIRST. A value of 0 puts the next call outside the window.
     */
    private long lastQueryTime;
    private long lastUpdateTime;

    /**
     * 3000 ms. Both fetchWithQueryWindow and fetchWalletWithUpdateWindow use this window.
     */
    private final long timeoutMillis = TimeUnit.SECONDS.toMillis(3);

    /**
     * The checks run in order: application set, email stored, then a magic code or an active
     * session. A null magicCode means the stored session is reused. The code, the email, the pool
     * id and the region all go to CognitoProvider.
     */
    private AppSync(String magicCode) {
        if (application == null) {
            throw new IllegalStateException(AppSync.class.getSimpleName() + " init not called, must be initialized before use");
        }

        userEmail = SharedPrefs.getInstance().getEmail();
        if(userEmail == null) {
            throw new IllegalStateException(AppSync.class.getSimpleName() + " email to initialise AppSync can not be null");
        }

        userId = SharedPrefs.getInstance().getUserId();

        // getInstance passes null, so it throws here when SharedPrefs holds no session token or no
        // email.
        if(magicCode == null && !hasSession()) {
            throw new IllegalStateException(AppSync.class.getSimpleName() + " cannot create provider if there is no magic code and user is not logged in");
        }

        AppLog.info("[AppSync]","Provider creation");
        credentialsProvider = new CognitoCachingCredentialsProvider(application,
                new CognitoProvider(application,userEmail, AppConfig.cognitoPoolId, AppConfig.cognitoRegion, magicCode), AppConfig.cognitoRegion);

        // Fixed 30-second connect, read and write timeouts. AppLog.configureHttpClient gets the
        // builder before build(), so anything it adds is part of the client.
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);

        AppLog.configureHttpClient(okHttpClientBuilder);

        // The client is put together from the built OkHttp client, the application, the
        // credentials provider and the configuration from buildConfiguration.
        AWSAppSyncClient awsAppSyncClient = AWSAppSyncClient.b()
                .e(okHttpClientBuilder.build())
                .c(application)
                .d(credentialsProvider)
                .a(buildConfiguration())
                .b();

        client = awsAppSyncClient;

        // Because this throws, the constructor never returns an instance without a client, so
        // neither initialize nor getInstance can store one.
        if(client == null) {
            throw new IllegalStateException(AppSync.class.getSimpleName() + " client not initialised");
        }

        AppLog.info("[AppSync]","Instance created");
    }


    /**
     * Replaces the singleton without any condition, then fetches the user profile from the
     * network. callback.onSuccess or onFailure follows the result of that fetch. A null callback
     * is allowed.
     */
    public static synchronized void initialize(String magicCode,final InitCallback callback) {

        instance = new AppSync(magicCode);

        instance.fetchUserProfile(new c_2.a_2() {
            @Override
            public void b(ApolloException e) {
                // The caller is told first. logout then drops the singleton and the stored user
                // and session data are cleared, so a failed initialize leaves no instance behind.
                if (callback != null) {
                    callback.onFailure(e);
                }
                AppSync.logout();
                SharedPrefs.getInstance().clearUserData();
                SharedPrefs.getInstance().clearSessionData();
            }

            @Override
            public void f(j_2 response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Needs an existing instance. It calls c on the credentials provider and on the client. A
     * ClearCacheException from the client is only logged, so the singleton is still dropped and
     * the next getInstance builds a new one.
     */
    public static synchronized void logout() {
        instance.credentialsProvider.c();
        try {
            instance.client.c();
        } catch (final ClearCacheException e) {
            AppLog.error("[AppSync]", e,"Clearing cache failed on logout.");
        }

        instance = null;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    /**
     * Produces {"AppSync":{"Default":{ApiUrl, Region, AuthMode:"AWS_IAM"}}} from AppConfig.
     * AWS_IAM mode signs requests with the credentials from the provider passed to the client.
     */
    private AWSConfiguration buildConfiguration() {

        JSONObject awsConfig = new JSONObject();

        try {
            JSONObject cognitoIdentity = new JSONObject();
            JSONObject defaultConfig = new JSONObject();
            JSONObject poolConfig = new JSONObject();

            poolConfig.put("PoolId", AppConfig.cognitoPoolId);
            poolConfig.put("Region", AppConfig.cognitoRegion);

            defaultConfig.put("Default", poolConfig);
            cognitoIdentity.put("CognitoIdentity", defaultConfig);

            JSONObject appSyncConfig = new JSONObject();
            JSONObject defaultConfig2 = new JSONObject();

            defaultConfig2.put("ApiUrl", AppConfig.appSyncApiUrl);
            defaultConfig2.put("Region", AppConfig.appSyncRegion);
            defaultConfig2.put("AuthMode", "AWS_IAM");

            appSyncConfig.put("Default", defaultConfig2);

            awsConfig.put("AppSync", appSyncConfig);
        } catch (JSONException ex) {
            AppLog.error("[AppSync]",ex);
        }
        return new AWSConfiguration(awsConfig);
    }


    /**
     * Does a read-modify-write through the CACHE fetcher. It reads the query's cached result, lets
     * the appender merge its data in, writes the merged data back for the same query, then gives
     * the callback a response built from the merged data. callback may be null, while query and
     * appender are used on every call.
     */
    public static void writeResponseToCache(AWSAppSyncClient client, i_2 query, c_2.a_2 callback, ResponseAppender appender) {
        client.k(query).c(ResponseFetchers.getResponseFetcherForSource(ResponseFetchers.CACHE)).b(new c_2.a_2() {
            @Override
            public void b(ApolloException e) {
                // The caller hears about the error first, and the error is always logged together
                // with the query's class name.
                if(callback != null) {
                    callback.b(e);
                }
                AppLog.error("[AppSync]", e,"Data cache write error for query : ",query.getClass().getSimpleName());
            }

            @Override
            public void f(j_2 response) {
                // The cached payload is cast to g_2.a_2. Whatever appendToResponse returns is what
                // gets written back and reported.
                g_2.a_2 cachedData = appender.appendToResponse((g_2.a_2) response.b(), query);
                client.h().b(query,cachedData).e(null);
                if(callback != null) {
                    // The caller gets a new j_2 built from the query and the merged data, not the
                    // original cache read, so it sees the appended values.
                    callback.f(j_2.a(query).j(false).g(cachedData).f());
                }
                AppLog.info("[AppSync]","Data written to cache for query : ",query.getClass().getSimpleName());
            }
        });
    }

    /**
     * Static accessor for a given instance's client. updateConsents calls it from inside its
     * AsyncTask.
     */
    static AWSAppSyncClient getClient(AppSync instance) {
        return instance.client;
    }

    /**
     * Builds the singleton lazily with a null magic code, which throws unless setApplication has
     * run and a session and an email are stored. A userId that was missing at construction is read
     * from SharedPrefs again on each call until it is found.
     */
    public static synchronized AppSync getInstance() {
        if(instance == null) {
            instance = new AppSync(null);
        }
        if(instance.userId == null) {
            instance.userId = SharedPrefs.getInstance().getUserId();
        }
        return instance;
    }

    public static Boolean getEnabled() {
        return enabled;
    }

    @Keep
    public static synchronized void setInstance(AppSync instance) {
        AppSync.instance = instance;
    }

    public static CognitoCachingCredentialsProvider getCredentialsProvider() {
        // Uses the same class monitor as the static synchronized methods and returns null when no
        // instance exists, for example after logout.
        synchronized (AppSync.class) {
            return instance != null ? instance.credentialsProvider : null;
        }
    }

    public static void setApplication(Application application) {
        AppSync.application = application;
    }

    /**
     * Performs a blocking DNS lookup of a fixed public host name. It returns true once the name
     * resolves and false only on UnknownHostException. Because it blocks, updateConsents calls it
     * from doInBackground.
     */
    public static boolean hasInternetConnection() {
        try {
            InetAddress.getByName("www.google.com");
            return true;
        } catch (UnknownHostException e) {
            return false;
        }
    }

    public static boolean isSessionActive() {return hasSession();}

    /**
     * A session requires both a stored session token and a stored email.
     */
    private static synchronized boolean hasSession() {return SharedPrefs.getInstance().getSessionToken() != null && SharedPrefs.getInstance().getEmail() != null;}

    /**
     * The Wallet is passed as the ResponseAppender, so the cached WalletQuery result for the
     * current identifier is merged with it. No callback is notified.
     */
    public void writeWalletToCache(Wallet wallet) {
        AppSync.writeResponseToCache(AppSync.this.client, WalletQuery.builder().identifier(Identifiers.current()).build(), null, wallet);
    }

    /**
     * Does nothing when no session is stored. setLastUpdateTime has no such check.
     */
    public void setLastQueryTime(long lastQueryTime) {
        if (!AppSync.isSessionActive()) {
            return;
        }
        this.lastQueryTime = lastQueryTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Checks connectivity on a background thread, then in onPostExecute either sends
     * ConsentsMutation or fails the callback locally. The offline branch builds a wrapper with
     * NULL_AND_VALIDITY, ERROR and LOGGING and calls its b with an ApolloException that wraps
     * NoConnectivityException. No mutation is sent on that branch.
     */
    public void updateConsents(final List<String> consents, final c_2.a_2 callback){

        new AsyncTask<Boolean, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Boolean... recycle) {
                return hasInternetConnection();
            }

            @Override
            protected void onPostExecute(Boolean hasInternetConnection) {

                if (hasInternetConnection) {
                    AppSync.getClient(AppSync.this).i(ConsentsMutation.builder().consents(consents).build()).b(CallbackBehaviors.getCallbackWithBehavior(callback, ResponseFetchers.NETWORK, CallbackBehaviors.ERROR, CallbackBehaviors.LOGGING));
                } else {
                    CallbackBehaviors.getCallbackWithBehavior(callback, ResponseFetchers.NETWORK, CallbackBehaviors.NULL_AND_VALIDITY, CallbackBehaviors.ERROR, CallbackBehaviors.LOGGING).b(new ApolloException("No internet, can't update consents",new NetworkConnectionInterceptor.NoConnectivityException()));
                }
            }
        }.execute();
    }

    /**
     * Sends the mutation and, without waiting for its result, appends the new profile to the
     * cached HistoryQuery data through ProfileData. The same callback goes to both the mutation
     * wrapper and writeResponseToCache, so it can be reached from either.
     */
    public void updateProfile(final String profile, final c_2.a_2 callback) {
        UpdateProfileMutation mutation = UpdateProfileMutation.builder().profile(profile).build();
        client.i(mutation).b(CallbackBehaviors.getCallbackWithBehavior(callback, ResponseFetchers.NETWORK, CallbackBehaviors.NULL_AND_VALIDITY, CallbackBehaviors.ERROR, CallbackBehaviors.LOGGING));
        AppSync.writeResponseToCache(client, HistoryQuery.builder().build(), callback, new ProfileData(profile));
    }

    /**
     * info must be non-null. A missing address is sent as a null AddressInput and the mutation is
     * still made. Only the NULL and LOGGING behaviors are applied.
     */
    public void updateAccount(final AccountInfo info, final c_2.a_2 callback) {
        AccountAddress address = info.getAddress();
        AddressInput addressInput = address == null ? null : address.toInput();
        UpdateAccountMutation mutation = UpdateAccountMutation.builder().firstName(info.getFirstName()).lastName(info.getLastName()).address(addressInput).build();
        client.i(mutation).b(CallbackBehaviors.getCallbackWithBehavior(callback, ResponseFetchers.NETWORK, CallbackBehaviors.NULL, CallbackBehaviors.LOGGING));
    }

    /**
     * action must be non-null, and the result of its toInput becomes the mutation's argument.
     */
    public void submitQuestAction(QuestAction action, c_2.a_2 callback) {
        QuestActionInput input = action.toInput();
        client.i(QuestActionMutation.builder().action(input).build()).b(CallbackBehaviors.getCallbackWithBehavior(callback, ResponseFetchers.NETWORK, CallbackBehaviors.NULL, CallbackBehaviors.ERROR, CallbackBehaviors.LOGGING));
    }

    /**
     * After this, currentTime - 0 is far above 3000, so the next fetchWithQueryWindow uses the
     * caller's fetcher.
     */
    public void resetLastQueryTime() {
        lastQueryTime = 0;
    }

    /**
     * After this, the next fetchWalletWithUpdateWindow is outside the window and uses the caller's
     * fetcher.
     */
    public void resetLastUpdateTime() {
        lastUpdateTime = 0;
    }

    /**
     * The platform is always "android". The call is returned after the callback is attached, so
     * the caller keeps a handle to it.
     */
    public AppSyncQueryCall fetchPlatformItem(int itemId, String itemType, final c_2.a_2 callback, ResponseFetchers responseFetchers) {
        AppSyncQueryCall appSyncQueryCall = client.k(PlatformItemQuery.builder().identifier(Identifiers.current()).itemId(itemId).itemType(itemType).platform("android").build()).c(ResponseFetchers.getResponseFetcherForSource(responseFetchers));
        appSyncQueryCall.b(CallbackBehaviors.getCallbackWithBehavior(callback, responseFetchers, CallbackBehaviors.NULL, CallbackBehaviors.LOGGING));

        return appSyncQueryCall;
    }

    public void fetchItems(ResponseFetchers responseFetchers, String type, int itemId, c_2.a_2 callback) {
        client.k(ItemsQuery.builder().identifier(Identifiers.current()).itemId(itemId).type(type).build()).c(ResponseFetchers.getResponseFetcherForSource(responseFetchers)).b(CallbackBehaviors.getCallbackWithBehavior(callback, responseFetchers, CallbackBehaviors.NULL, CallbackBehaviors.ERROR, CallbackBehaviors.LOGGING));
    }

    /**
     * Switches to CACHE_FIRST within 3000 ms of lastQueryTime. For example, with lastQueryTime
     * 10000, a call at 12500 gives 2500 <= 3000, so it uses CACHE_FIRST and lastQueryTime stays
     * 10000. A call at 13100 gives 3100, so it uses the caller's fetcher and lastQueryTime becomes
     * 13100.
     */
    public void fetchWithQueryWindow(c_2.a_2 callback, ResponseFetchers responseFetchers) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastQueryTime <= timeoutMillis) {
            responseFetchers = ResponseFetchers.CACHE_FIRST;
        }

        QueryWindowQuery query = QueryWindowQuery.builder().identifier(Identifiers.current()).build();
        client.k(query).c(ResponseFetchers.getResponseFetcherForSource(responseFetchers)).b(CallbackBehaviors.getCallbackWithBehavior(callback, responseFetchers, CallbackBehaviors.NULL, CallbackBehaviors.LOGGING));

        // The window moves only for requests that are not CACHE_FIRST, including ones the caller
        // passed as CACHE_FIRST. Repeated calls inside the window therefore keep measuring from
        // the same start.
        if (responseFetchers != ResponseFetchers.CACHE_FIRST) {
            lastQueryTime = currentTime;
        }
    }

    public void fetchCacheAndNetwork(c_2.a_2 callback) {
        // The fetcher is always CACHE_AND_NETWORK_WITH_ERRORS, and that same value is passed to
        // the callback wrapper.
        client.k(CacheAndNetworkQuery.builder().identifier(Identifiers.current()).build()).c(ResponseFetchers.getResponseFetcherForSource(ResponseFetchers.CACHE_AND_NETWORK_WITH_ERRORS)).b(CallbackBehaviors.getCallbackWithBehavior(callback, ResponseFetchers.CACHE_AND_NETWORK_WITH_ERRORS, CallbackBehaviors.NULL, CallbackBehaviors.LOGGING));
    }

    public void fetchFromNetwork(c_2.a_2 callback) {
        // Always uses NETWORK, whatever the caller's situation.
        client.k(NetworkQuery.builder().identifier(Identifiers.current()).build()).c(ResponseFetchers.getResponseFetcherForSource(ResponseFetchers.NETWORK)).b(CallbackBehaviors.getCallbackWithBehavior(callback, ResponseFetchers.NETWORK, CallbackBehaviors.NULL, CallbackBehaviors.LOGGING));
    }

    public void fetchStatus(c_2.a_2 callback, ResponseFetchers responseFetchers) {
        // Uses NULL_AND_VALIDITY rather than NULL, with LOGGING but without ERROR.
        client.k(StatusQuery.builder().identifier(Identifiers.current()).build()).c(ResponseFetchers.getResponseFetcherForSource(responseFetchers)).b(CallbackBehaviors.getCallbackWithBehavior(callback, responseFetchers, CallbackBehaviors.NULL_AND_VALIDITY, CallbackBehaviors.LOGGING));
    }

    public void fetchWallet(c_2.a_2 callback, ResponseFetchers responseFetchers) {
        client.k(WalletFetchQuery.builder().identifier(Identifiers.current()).build()).c(ResponseFetchers.getResponseFetcherForSource(responseFetchers)).b(CallbackBehaviors.getCallbackWithBehavior(callback, responseFetchers, CallbackBehaviors.NULL, CallbackBehaviors.ERROR, CallbackBehaviors.LOGGING));
    }

    /**
     * Works the same way as fetchPlatformItem, keyed by ctaId. The call is returned after the
     * callback is attached.
     */
    public AppSyncQueryCall fetchPlatformList(int ctaId, String itemType, c_2.a_2 callback, ResponseFetchers responseFetchers) {
        AppSyncQueryCall appSyncQueryCall = client.k(PlatformListQuery.builder().identifier(Identifiers.current()).ctaId(ctaId).itemType(itemType).platform("android").build()).c(ResponseFetchers.getResponseFetcherForSource(responseFetchers));

        appSyncQueryCall.b(CallbackBehaviors.getCallbackWithBehavior(callback, responseFetchers, CallbackBehaviors.NULL, CallbackBehaviors.LOGGING));

        return appSyncQueryCall;
    }

    /**
     * Passes limit and the last-evaluated input straight through. Unlike fetchPrizes, this query
     * gets no Identifiers.current().
     */
    public void fetchPinCodes(LastEvaluatedPinCodeInput pinCodeInput, int limit, ResponseFetchers responseFetchers, c_2.a_2 callback) {
        client.k(PinCodesQuery.builder().limit(limit).lastEvaluated(pinCodeInput).build()).c(ResponseFetchers.getResponseFetcherForSource(responseFetchers)).b(CallbackBehaviors.getCallbackWithBehavior(callback, responseFetchers, CallbackBehaviors.NULL_AND_VALIDITY, CallbackBehaviors.ERROR, CallbackBehaviors.LOGGING));
    }

    /**
     * Passes limit, the last-evaluated input and the current identifier straight through, with the
     * NULL, ERROR and LOGGING behaviors.
     */
    public void fetchPrizes(int limit, LastEvaluatedPrizeInput evaluatedPrizeInput, ResponseFetchers responseFetchers, c_2.a_2 callback) {
        client.k(PrizesQuery.builder().limit(limit).lastEvaluated(evaluatedPrizeInput).identifier(Identifiers.current()).build()).c(ResponseFetchers.getResponseFetcherForSource(responseFetchers)).b(CallbackBehaviors.getCallbackWithBehavior(callback, responseFetchers, CallbackBehaviors.NULL, CallbackBehaviors.ERROR, CallbackBehaviors.LOGGING));
    }

    public void fetchByStringId(c_2.a_2 callback, int limit, String stringId, ResponseFetchers responseFetchers) {
        client.k(ByStringIdQuery.builder().limit(limit).stringId(stringId).build()).c(ResponseFetchers.getResponseFetcherForSource(responseFetchers)).b(CallbackBehaviors.getCallbackWithBehavior(callback, responseFetchers, CallbackBehaviors.NULL, CallbackBehaviors.LOGGING));
    }

    /**
     * Always fetched from the network. initialize uses the outcome of this fetch to choose between
     * onSuccess and logout.
     */
    public void fetchUserProfile(c_2.a_2 callback) {
        client.k(UserProfileQuery.builder().build()).c(ResponseFetchers.getResponseFetcherForSource(ResponseFetchers.NETWORK)).b(CallbackBehaviors.getCallbackWithBehavior(callback, ResponseFetchers.NETWORK, CallbackBehaviors.NULL, CallbackBehaviors.ERROR, CallbackBehaviors.LOGGING));
    }

    public void fetchTransactions(c_2.a_2 callback, ResponseFetchers responseFetchers) {
        client.k(TransactionsQuery.builder().build()).c(ResponseFetchers.getResponseFetcherForSource(responseFetchers)).b(CallbackBehaviors.getCallbackWithBehavior(callback, responseFetchers, CallbackBehaviors.NULL, CallbackBehaviors.LOGGING));
    }

    public void fetchHistory(c_2.a_2 callback, ResponseFetchers responseFetchers) {
        client.k(HistoryQuery.builder().build()).c(ResponseFetchers.getResponseFetcherForSource(responseFetchers)).b(CallbackBehaviors.getCallbackWithBehavior(callback, responseFetchers, CallbackBehaviors.NULL, CallbackBehaviors.ERROR, CallbackBehaviors.LOGGING));
    }

    /**
     * Uses the same windowing as fetchWithQueryWindow, but against lastUpdateTime, and the caller
     * supplies the behaviors. For example, with lastUpdateTime 5000, a call at 7000 uses
     * CACHE_FIRST and leaves the time at 5000, while a call at 9000 uses the given fetcher and
     * sets it to 9000.
     */
    public void fetchWalletWithUpdateWindow(ResponseFetchers responseFetchers, c_2.a_2 callback, CallbackBehaviors... behaviors) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastUpdateTime <= timeoutMillis) {
            responseFetchers = ResponseFetchers.CACHE_FIRST;
        }

        client.k(WalletQuery.builder().identifier(Identifiers.current()).build()).c(ResponseFetchers.getResponseFetcherForSource(responseFetchers)).b(CallbackBehaviors.getCallbackWithBehavior(callback, responseFetchers, behaviors));

        if (responseFetchers != ResponseFetchers.CACHE_FIRST) {
            lastUpdateTime = currentTime;
        }
    }

}

/*
 * Keeps one shared AWS AppSync client behind a static instance, authenticated through a caching
 * Cognito credentials provider, and exposes the app's GraphQL queries and mutations as methods on
 * it. setAppContext must run before the first instance is built. The constructor also needs a
 * stored email, plus either a magic-link code or a stored token. init replaces the instance and
 * checks it with a network query, calling logout if that query fails. Each fetch method builds one
 * query, picks a response fetcher from a FetchPolicy, and enqueues the caller's callback wrapped
 * with CallbackBehaviors. Two fetch methods share a three-second window, each with its own
 * timestamp field, that switches them to CACHE_FIRST.
 */
package app.appsync;

import fetch.CallbackBehaviors;
import fetch.FetchCallback;
import fetch.FetchPolicy;
import fetch.ResponseAppender;

import static fetch.CallbackBehaviors.ERROR;
import static fetch.CallbackBehaviors.LOGGING;
import static fetch.CallbackBehaviors.NULL;
import static fetch.CallbackBehaviors.NULL_AND_VALIDITY;

import android.app.Application;
import android.os.AsyncTask;

import app.api.model.LocaleUtils;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.auth.CognitoCredentialsProvider;
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentity;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.appsync.AWSAppSyncClient;
import com.amazonaws.mobileconnectors.appsync.AppSyncQueryCall;
import com.amazonaws.mobileconnectors.appsync.ClearCacheException;
import com.apollographql.apollo.exception.ApolloException;
import com.galrevik.stories.AppConfig;
import com.galrevik.stories.Logger2;
import com.galrevik.stories.SharedPrefs;
import com.galrevik.stories.api.NetworkConnectionInterceptor;
import com.galrevik.stories.model.Wallet;
import com.galrevik.stories.words.type.AddressInput;
import com.galrevik.stories.words.type.LastEvaluatedPinCodeInput;
import com.galrevik.stories.words.type.LastEvaluatedPrizeInput;
import com.galrevik.stories.words.type.QuestActionInput;

import app.club.ActiveQuestsQuery;
import app.club.AllShopCategoriesQuery;
import app.club.GameCategoriesQuery;
import app.club.GetAllNewsQuery;
import app.club.GetClubBaseDataQuery;
import app.club.GetClubQuery;
import app.club.GetMyPincodesQuery;
import app.club.GetMyReceiptsQuery;
import app.club.HomeGridQuery;
import app.club.InactiveQuestsQuery;
import app.club.MyPrizesQuery;
import app.club.ProfilePersonalInfoQuery;
import app.club.UpdateDisplayNameMutation;
import app.club.UpdateProfileMutation;
import app.club.UpdateQuestTaskActionMutation;
import app.club.UpdateUserProfileMutation;
import app.club.UserProfileConsentsQuery;
import app.club.WalletQuery;

import checkout.profile.Address;
import checkout.profile.DisplayNameResponseAppender;
import checkout.profile.PersonalInfo;

import actions.ActionData;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.apollographql.apollo.GraphQLCall;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppSyncManager {

    /**
     * Static so the constructor can reach it before any instance exists; it stays null until
     * setAppContext is called.
     */
    private static Application appContext;

    private final AWSAppSyncClient appSyncClient;

    /**
     * Time of the last non-cache-first run of fetchWithCacheWindow; 0 means none, so the next call
     * is always outside the window.
     */
    private long lastQueryTime;

    /**
     * Same role as lastQueryTime, but read and written only by fetchWithCallbacks.
     */
    private long lastFetchTime;

    private final CognitoCachingCredentialsProvider credentialsProvider;

    /**
     * Written by init and getInstance, and set back to null by logout, always under the class
     * lock.
     */
    private static AppSyncManager instance;

    /**
     * 3000 ms: a call made within this time of the last recorded fetch is served cache-first.
     */
    private final long cacheTimeoutMillis = TimeUnit.SECONDS.toMillis(3);

    /**
     * Filled from SharedPrefs.getCountry, not from the credentials; getInstance refills it while
     * it is null.
     */
    private String userId;

    /**
     * Static state that is only stored and returned here; nothing in this class reads it.
     */
    private static Boolean flag = false;

    /**
     * Builds the provider and the client, or throws IllegalStateException; no half-built instance
     * is ever published.
     */
    private AppSyncManager(String magicLinkCode) {
        if (appContext == null) {
            throw new IllegalStateException(AppSyncManager.class.getSimpleName() + " init not called, must be initialized before use");
        }
        String email = SharedPrefs.getInstance().getEmail();
        if (email == null) {
            throw new IllegalStateException(AppSyncManager.class.getSimpleName() + " email to initialise AppSync can not be null");
        }
        // May be null at this point; getInstance retries the read later.
        userId = SharedPrefs.getInstance().getCountry();
        // A magic-link code lets a first sign-in happen; otherwise the stored token and email from
        // a previous login must both be present.
        if (magicLinkCode != null || isLoggedIn()) {
            Logger2.info("[AppSync]", "Provider creation");
            this.credentialsProvider = new CognitoCachingCredentialsProvider(
                        appContext,
                        new StoriesCredentialsProvider(
                                appContext,
                                email,
                                AppConfig.identityPoolId,
                                AppConfig.awsRegion,
                                magicLinkCode),
                        AppConfig.awsRegion);
            // With an empty configured endpoint the SDK default is kept; otherwise the private
            // identity-client field is read by reflection and pointed at the configured endpoint,
            // and any reflective failure aborts construction.
            if (!AppConfig.cognitoEndpoint.isEmpty()) {
                // The SDK builds this provider's identity client itself and offers no setter for it.
                try {
                    java.lang.reflect.Field identityClient = CognitoCredentialsProvider.class.getDeclaredField("cib");
                    identityClient.setAccessible(true);
                    ((AmazonCognitoIdentity) identityClient.get(credentialsProvider)).setEndpoint(AppConfig.cognitoEndpoint);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        } else {
            throw new IllegalStateException(AppSyncManager.class.getSimpleName() + " cannot create provider if there is no magic code and user is not logged in");
        }

        // Applies the same 30-second limit to connecting, reading and writing each request.
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);

        // The logging interceptor must be added before build(), because the built OkHttpClient is
        // handed to AppSync unchanged.
        Logger2.addLoggingInterceptor(okHttpBuilder);


        // The client signs requests with credentialsProvider and takes its endpoint and auth mode
        // from the JSON that buildConfiguration builds.
        this.appSyncClient = AWSAppSyncClient.builder()
                .okHttpClient(okHttpBuilder.build())
                .context(appContext)
                .credentialsProvider(credentialsProvider)
                .awsConfiguration(buildConfiguration())
                .build();

        if (appSyncClient == null) {
            throw new IllegalStateException(AppSyncManager.class.getSimpleName() + " client not initialised");
        }

        Logger2.info("[AppSync]", "Instance created");

    }

    /**
     * Always discards any existing instance and builds a new one, so a magic-link code given here
     * is used for the new provider.
     */
    public static synchronized void init(String magicLinkCode, final FetchCallback callback) {
        instance = new AppSyncManager(magicLinkCode);
        // A network-only consents query checks right away that the new credentials work before
        // reporting success.
        instance.fetchAll(new GraphQLCall.Callback() {
            @Override
            public void onResponse(Response response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(ApolloException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
                logout();
                SharedPrefs.getInstance().setAppRated();
                SharedPrefs.getInstance().removeSetupCompleted();

            }
        });
    }

    /**
     * Works on the current instance, so it must run while one exists; afterwards getInstance
     * builds a fresh one, which only works while the stored login is valid.
     */
    public static synchronized void logout() {
        instance.credentialsProvider.clear();
        try {
            // A cache-clearing failure is logged and does not stop the instance from being
            // dropped.
            instance.appSyncClient.clearCaches();
        } catch (ClearCacheException e1) {
            Logger2.error("[AppSync]", e1, "Clearing cache failed on logout.");
        }
        instance = null;
    }

    public static void setFlag(boolean val){
        flag = val;
    }

    /**
     * Reads the query only from the local cache, lets the appender merge new data into the cached
     * result, and writes the merged data back to the store.
     */
    private static void writeToCache(final AWSAppSyncClient appSyncClient, final Query query, final GraphQLCall.Callback finalCallback, final ResponseAppender appender) {
        appSyncClient
                .query(query)
                .responseFetcher(FetchPolicy.getResponseFetcherForSource(FetchPolicy.CACHE))
                .enqueue(new GraphQLCall.Callback() {
                    @Override
                    public void onResponse(Response response) {
                        // The appender gets the cached data and the query and returns the data
                        // object to store and report.
                        Operation.Data builder = appender.appendToResponse((Operation.Data) response.data(), query);
                        appSyncClient
                                .getStore()
                                .write(query, builder)
                                .enqueue(null);
                        if (finalCallback != null) {
                            // The caller receives a response built from the merged data and marked
                            // as not from cache, without waiting for the store write to finish.
                            finalCallback.onResponse(Response
                                    .builder(query)
                                    .fromCache(false)
                                    .data(builder)
                                    .build()
                            );
                        }
                        Logger2.info("[AppSync]", "Data written to cache for query : ", query.getClass().getSimpleName());
                    }
                    @Override
                    public void onFailure(ApolloException e) {
                        // A failed cache read is passed on to the caller unchanged; nothing is
                        // written in that case.
                        if (finalCallback != null) {
                            finalCallback.onFailure(e);
                        }
                        Logger2.error("[AppSync]", e, "Data cache write error for query : ", query.getClass().getSimpleName());
                    }
                });
    }

    /**
     * Does a blocking DNS lookup, so call it off the main thread, as updateConsents does.
     */
    static boolean isOnline() {
        return isNetworkAvailable();
    }

    /**
     * Builds in code the JSON that an AWS configuration file would hold: a default Cognito
     * identity pool and a default AppSync endpoint.
     */
    private AWSConfiguration buildConfiguration() {
        JSONObject awsConfigurationJson = new JSONObject();

        try {
            JSONObject cognitoIdentityObject = new JSONObject();
            JSONObject defaultObject = new JSONObject();
            JSONObject cognitoObject = new JSONObject();

            cognitoObject.put("PoolId", AppConfig.identityPoolId);
            cognitoObject.put("Region", AppConfig.awsRegion);

            defaultObject.put("Default", cognitoObject);
            awsConfigurationJson.put("CognitoIdentity", defaultObject);


            JSONObject appSyncObject = new JSONObject();
            JSONObject defaultAppSyncObject = new JSONObject();

            // The AppSync endpoint URL is read from AppConfig.clientId.
            defaultAppSyncObject.put("ApiUrl", AppConfig.clientId);
            defaultAppSyncObject.put("Region", AppConfig.regionName);
            // IAM auth means each request is signed with the Cognito credentials from
            // credentialsProvider.
            defaultAppSyncObject.put("AuthMode", "AWS_IAM");
            appSyncObject.put("Default", defaultAppSyncObject);

            awsConfigurationJson.put("AppSync", appSyncObject);
        } catch (JSONException exception) {
            // On a JSON error the object is still passed on with whatever keys were already added.
            Logger2.error("[AppSync]", exception);
        }
        return new AWSConfiguration(awsConfigurationJson);
    }

    /**
     * Builds the instance on first use with no magic code, so this throws unless a token and email
     * are stored.
     */
    public static synchronized AppSyncManager getInstance() {
        if (instance == null) {
            instance = new AppSyncManager(null);
        }
        // Covers an instance built before a country value was stored.
        if(instance.userId == null){
            instance.userId = SharedPrefs.getInstance().getCountry();
        }
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    public static Boolean getFlag(){
        return flag;
    }

    /**
     * Unlike getInstance, never builds an instance and returns null when none exists.
     */
    public static CognitoCachingCredentialsProvider getCredentialsProvider() {
        synchronized (AppSyncManager.class) {
            if (instance == null) {
                return null;
            }
            return instance.credentialsProvider;
        }
    }

    public static void setAppContext(Application appContext) {
        AppSyncManager.appContext = appContext;
    }

    /**
     * Treats a successful DNS resolution of a fixed host name as being online; it sends no request
     * and blocks until the lookup ends.
     */
    private static boolean isNetworkAvailable() {
        try {
            InetAddress.getByName("www.google.com");
            return true;
        } catch (UnknownHostException e) {
            return false;
        }
    }

    public static boolean isUserLoggedIn() {
        return isLoggedIn();
    }

    /**
     * Logged in here means only that a token and an email are both stored; they are not checked
     * against the server.
     */
    private static synchronized boolean isLoggedIn() {
        return SharedPrefs.getInstance().getToken() != null &&
                SharedPrefs.getInstance().getEmail() != null;
    }

    /**
     * Wallet serves as the ResponseAppender that merges it into the cached wallet query for the
     * current locale; no callback is given.
     */
    public void cacheWallet(final Wallet wallet) {
        WalletQuery walletQuery = WalletQuery.builder().locale(LocaleUtils.getLocaleTag()).build();
        writeToCache(appSyncClient, walletQuery, null, wallet);
    }

    /**
     * Ignored while logged out, so the cache window cannot be primed without a session.
     */
    public void setLastQueryTime(long lastQueryTime) {
        if (isUserLoggedIn()) {
            this.lastQueryTime = lastQueryTime;
        }
    }

    public void setLastFetchTime(long lastFetchTime) {
        this.lastFetchTime = lastFetchTime;
    }

    /**
     * The online check runs on a background thread because of its DNS lookup; the mutation or the
     * offline failure then runs in onPostExecute.
     */
    public void updateConsents(final List consent, final GraphQLCall.Callback callback) {
        new AsyncTask<Boolean, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Boolean... params) {
                return isOnline();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                boolean isOnline = result;

                if (isOnline) {
                    UpdateUserProfileMutation updateUserProfile = UpdateUserProfileMutation.builder()
                            .setConsents(consent)
                            .build();
                    appSyncClient
                            .mutate(updateUserProfile)
                            .enqueue(CallbackBehaviors.getCallbackWithBehavior(callback, FetchPolicy.NETWORK,
                                    CallbackBehaviors.ERROR, LOGGING));
                } else {
                    // Offline, the caller gets a failure right away, wrapped in an ApolloException
                    // around NoConnectivityException, and no mutation is sent.
                    CallbackBehaviors.getCallbackWithBehavior(
                            callback, FetchPolicy.NETWORK, NULL_AND_VALIDITY,
                            CallbackBehaviors.ERROR, LOGGING)
                            .onFailure(new ApolloException("No internet, can't update consents", new NetworkConnectionInterceptor.NoConnectivityException()));
                }
            }
        }.execute();
    }


    public void updateUserProfile(String displayName, GraphQLCall.Callback callback) {
        //sending mutation
        UpdateDisplayNameMutation updateDisplayNameMutation = UpdateDisplayNameMutation.builder()
                .setDisplayName(displayName)
                .build();

        // The mutation and the cache update below start together; the cached profile does not wait
        // for the server to accept the new name.
        appSyncClient.mutate(updateDisplayNameMutation)
                .enqueue(CallbackBehaviors.getCallbackWithBehavior(callback, FetchPolicy.NETWORK,
                        NULL_AND_VALIDITY, CallbackBehaviors.ERROR, LOGGING));

        // The same callback is also handed to the cache write, so it can be called once for the
        // mutation and again with the merged cached profile.
        writeToCache(appSyncClient, ProfilePersonalInfoQuery.builder().build(), callback, new DisplayNameResponseAppender(displayName));
    }

    public void updateAddress(PersonalInfo pi, GraphQLCall.Callback callback) {
        Address address = pi.getAddress();
        // A null address is sent as a null address input, not as an empty one.
        AddressInput addressInput = address == null ? null : address.toAddressInput();
        UpdateProfileMutation updateProfileMutation = UpdateProfileMutation.builder()
                .setFirstName(pi.getFirstName())
                .setLastName(pi.getLastName())
                .setAddress(addressInput)
                .build();

        // This only sends the mutation; cached profile data is left unchanged.
        appSyncClient.mutate(updateProfileMutation)
                .enqueue(CallbackBehaviors.getCallbackWithBehavior(callback, FetchPolicy.NETWORK,
                        NULL, LOGGING));
    }

    public void submitQuestAction(ActionData actionData, GraphQLCall.Callback callback) {
        // The mutation input comes unchanged from the action data.
        QuestActionInput questActionInput = actionData.getQuestActionInput();

        UpdateQuestTaskActionMutation mutation = UpdateQuestTaskActionMutation.builder()
                .setInput(questActionInput).build();

        appSyncClient.mutate(mutation)
                .enqueue(CallbackBehaviors.getCallbackWithBehavior(callback, FetchPolicy.NETWORK, NULL,
                        CallbackBehaviors.ERROR, LOGGING));
    }

    /**
     * With zero stored, the next fetchWithCacheWindow call is outside the window and uses the
     * caller's policy.
     */
    public void resetQueryTime() {
        this.lastQueryTime = 0;
    }

    public void resetFetchTime() {
        this.lastFetchTime = 0;
    }

  /**
    * All the methods from here-on deal with fetching the individual query
  * */

    public AppSyncQueryCall fetchByIdAndType(int id, String modelType, GraphQLCall.Callback callback, final FetchPolicy fetchPolicy){
        // id becomes the page limit and modelType becomes the last-evaluated-quest key for the
        // active quests query; the platform is fixed to android.
        ActiveQuestsQuery activeQuestsQuery = ActiveQuestsQuery.builder()
                .setLocale(LocaleUtils.getLocaleTag())
                .setLimit(id)
                .setLastEvaluatedQuest(modelType)
                .setPlatform("android")
                .build();
        // Returns the enqueued call so the caller keeps a handle on this request.
        AppSyncQueryCall appSyncQueryCall = appSyncClient.query(activeQuestsQuery)
                .responseFetcher(FetchPolicy.getResponseFetcherForSource(fetchPolicy));
        appSyncQueryCall.enqueue(CallbackBehaviors.getCallbackWithBehavior(callback, fetchPolicy, NULL, LOGGING));
        return appSyncQueryCall;
    }

    public void fetchByIdAndName(final FetchPolicy fetchPolicy, String newsTag, int maxNews,
                                 final GraphQLCall.Callback callback){

        // maxNews is the page limit and newsTag is the token for the next page.
        GetAllNewsQuery allNewsQuery = GetAllNewsQuery.builder()
                .setLocale(LocaleUtils.getLocaleTag())
                .setLimit(maxNews)
                .setNextToken(newsTag)
                .build();
        appSyncClient.query(allNewsQuery)
                .responseFetcher(FetchPolicy.getResponseFetcherForSource(fetchPolicy))
                .enqueue(CallbackBehaviors.getCallbackWithBehavior(callback, fetchPolicy, NULL, ERROR, LOGGING));
    }

    public void fetchWithCacheWindow(final GraphQLCall.Callback queryCallback, FetchPolicy alternateFetchPolicy){
        long currentTime = System.currentTimeMillis();
        // Example: lastQueryTime 0 gives a difference far above 3000, so the caller's policy is
        // used; a second call 1000 ms after it gives 1000, which is not above 3000, so it uses
        // CACHE_FIRST.
        FetchPolicy fetchPolicy = currentTime - lastQueryTime > cacheTimeoutMillis ?
                alternateFetchPolicy :
                FetchPolicy.CACHE_FIRST;

        AllShopCategoriesQuery query = AllShopCategoriesQuery.builder()
                .locale(LocaleUtils.getLocaleTag())
                .build();

        appSyncClient.query(query)
                .responseFetcher(FetchPolicy.getResponseFetcherForSource(fetchPolicy))
                .enqueue(CallbackBehaviors.getCallbackWithBehavior(queryCallback, fetchPolicy, NULL, LOGGING));

        // Only a fetch outside the window moves the timestamp, so calls inside the window never
        // extend it.
        if (fetchPolicy != FetchPolicy.CACHE_FIRST) {
            lastQueryTime = currentTime;
        }
    }

    /**
     * The cache-and-network policy can deliver more than one response to the callback, first from
     * the cache and then from the network.
     */
    public void fetchCacheAndNetwork(final GraphQLCall.Callback queryCallback) {
        GetClubQuery getClubQuery = GetClubQuery.builder().setLocale(LocaleUtils.getLocaleTag()).build();
        appSyncClient.query(getClubQuery)
                .responseFetcher(FetchPolicy.getResponseFetcherForSource(FetchPolicy.CACHE_AND_NETWORK_WITH_ERRORS))
                .enqueue(CallbackBehaviors.getCallbackWithBehavior(queryCallback, FetchPolicy.CACHE_AND_NETWORK_WITH_ERRORS, NULL, LOGGING));
    }

    /**
     * Always fetches from the network, whatever is cached.
     */
    public void fetchNetwork(final GraphQLCall.Callback queryCallback) {
        appSyncClient
                .query(GetClubBaseDataQuery.builder()
                        .setLocale(LocaleUtils.getLocaleTag())
                        .build())
                .responseFetcher(FetchPolicy.getResponseFetcherForSource(FetchPolicy.NETWORK))
                .enqueue(CallbackBehaviors.getCallbackWithBehavior(queryCallback, FetchPolicy.NETWORK, NULL, LOGGING));
    }

    /**
     * The only query in this class wrapped with NULL_AND_VALIDITY and LOGGING and nothing else.
     */
    public void fetchDefault(final GraphQLCall.Callback queryCallback, final FetchPolicy fetchPolicy) {
        final GameCategoriesQuery appSyncQuery = GameCategoriesQuery.builder()
                .setLocale(LocaleUtils.getLocaleTag())
                .build();
        appSyncClient
                .query(appSyncQuery)
                .responseFetcher(FetchPolicy.getResponseFetcherForSource(fetchPolicy))
                .enqueue(CallbackBehaviors.getCallbackWithBehavior(queryCallback, fetchPolicy, NULL_AND_VALIDITY, LOGGING));

    }

    public void fetchDefaultWithErrors(final GraphQLCall.Callback queryCallback,
                                        final FetchPolicy fetchPolicy) {
        // Same shape as fetchDefault, but for the home grid query and with the ERROR behavior
        // added.
        HomeGridQuery middleGridQuery = HomeGridQuery.builder().setLocale(LocaleUtils.getLocaleTag()).build();
        appSyncClient
                .query(middleGridQuery)
                .responseFetcher(FetchPolicy.getResponseFetcherForSource(fetchPolicy))
                .enqueue(CallbackBehaviors.getCallbackWithBehavior(queryCallback, fetchPolicy, NULL, ERROR, LOGGING));
    }

    public AppSyncQueryCall fetchByIdAndPlatform(int id, String modelType, GraphQLCall.Callback callback, final FetchPolicy fetchPolicy){

        // Same as fetchByIdAndType, but for inactive quests.
        InactiveQuestsQuery inactiveQuestsQuery = InactiveQuestsQuery.builder()
                .locale(LocaleUtils.getLocaleTag())
                .limit(id)
                .lastEvaluatedQuest(modelType)
                .platform("android")
                .build();
        AppSyncQueryCall appSyncQueryCall = appSyncClient.query(inactiveQuestsQuery)
                .responseFetcher(FetchPolicy.getResponseFetcherForSource(fetchPolicy));
        appSyncQueryCall.enqueue(CallbackBehaviors.getCallbackWithBehavior(callback, fetchPolicy, NULL, LOGGING));
        return appSyncQueryCall;
    }

    public void  fetchPinCodes(LastEvaluatedPinCodeInput pinCodeKey, int pageSize,
                               final FetchPolicy fetchPolicy,
                               final GraphQLCall.Callback queryCallback){
        // Paged by a page size and the last evaluated pin-code key; there is no locale in this
        // query.
        GetMyPincodesQuery myPincodesQuery = GetMyPincodesQuery.builder()
                .setLimit(pageSize)
                .setLastEvaluatedPinCode(pinCodeKey)
                .build();
        appSyncClient
                .query(myPincodesQuery)
                .responseFetcher(FetchPolicy.getResponseFetcherForSource(fetchPolicy))
                .enqueue(CallbackBehaviors.getCallbackWithBehavior(queryCallback, fetchPolicy, NULL_AND_VALIDITY, ERROR, LOGGING));
    }


    public void fetchPrizes(int pageSize, LastEvaluatedPrizeInput id,
                            final FetchPolicy fetchPolicy,
                            final GraphQLCall.Callback queryCallback) {
        // Paged by a page size and the last evaluated prize key, with the current locale.
        MyPrizesQuery myPrizesQuery = MyPrizesQuery.builder()
                .setLimit(pageSize)
                .setLastEvaluatedPrize(id)
                .setLocale(LocaleUtils.getLocaleTag())
                .build();
        appSyncClient
                .query(myPrizesQuery)
                .responseFetcher(FetchPolicy.getResponseFetcherForSource(fetchPolicy))
                .enqueue(CallbackBehaviors.getCallbackWithBehavior(queryCallback, fetchPolicy, NULL, ERROR, LOGGING));
    }

    public void fetchByIdAndNameWithType(final GraphQLCall.Callback queryCallback, int pageSize, String modelId, FetchPolicy fetchPolicy) {
        // modelId is the key of the last evaluated receipt, used to get the next page of size
        // pageSize.
        GetMyReceiptsQuery myReceiptsQuery = GetMyReceiptsQuery.builder()
                .limit(pageSize)
                .lastEvaluatedReceipt(modelId)
                .build();
        appSyncClient
                .query(myReceiptsQuery)
                .responseFetcher(FetchPolicy.getResponseFetcherForSource(fetchPolicy))
                .enqueue(CallbackBehaviors.getCallbackWithBehavior(queryCallback, fetchPolicy, NULL, LOGGING));
    }

    public void fetchAll(final GraphQLCall.Callback queryCallback) {
        // Despite the method name, this runs only the profile consents query, always from the
        // network; init uses it to check new credentials.
        final UserProfileConsentsQuery query = UserProfileConsentsQuery.builder()
                .build();
        appSyncClient
                .query(query)
                .responseFetcher(FetchPolicy.getResponseFetcherForSource(FetchPolicy.NETWORK))
                .enqueue(CallbackBehaviors.getCallbackWithBehavior(queryCallback, FetchPolicy.NETWORK, NULL, ERROR, LOGGING));
    }

    public void fetchConsents(final GraphQLCall.Callback queryCallback, FetchPolicy fetchPolicy){
        // Despite the method name, this runs the personal info query, the same query that
        // updateUserProfile rewrites in the cache.
        appSyncClient
                .query(ProfilePersonalInfoQuery.builder().build())
                .responseFetcher(FetchPolicy.getResponseFetcherForSource(fetchPolicy))
                .enqueue(CallbackBehaviors.getCallbackWithBehavior(queryCallback, fetchPolicy, NULL, ERROR, LOGGING));
    }

    /**
     * Works like fetchWithCacheWindow, but for the wallet query, uses lastFetchTime, and passes
     * the caller's behaviors through unchanged.
     */
    public void fetchWithCallbacks(FetchPolicy alternateFetchPolicy, final GraphQLCall.Callback queryCallback, CallbackBehaviors... behaviors) {
        long currentTime = System.currentTimeMillis();
        FetchPolicy fetchPolicy = currentTime - lastFetchTime > cacheTimeoutMillis ?
                alternateFetchPolicy :
                FetchPolicy.CACHE_FIRST;
        WalletQuery walletQuery = WalletQuery.builder().locale(LocaleUtils.getLocaleTag()).build();

        appSyncClient
                .query(walletQuery)
                .responseFetcher(FetchPolicy.getResponseFetcherForSource(fetchPolicy))
                .enqueue(CallbackBehaviors.getCallbackWithBehavior(queryCallback, fetchPolicy, behaviors));

        // As in fetchWithCacheWindow, only a fetch outside the window records a new time.
        if (fetchPolicy != FetchPolicy.CACHE_FIRST) {
            lastFetchTime = currentTime;
        }
    }


}

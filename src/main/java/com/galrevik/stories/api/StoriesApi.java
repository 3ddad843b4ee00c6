/*
 * Wraps the backend REST API for the rest of the app. init stores the Application, getInstance
 * builds the single instance, and most call methods put their arguments into a request body, pick
 * one of two lazily built Retrofit services and enqueue the call, so the caller's Callback gets
 * the result; the three ...Sync methods instead run the call on the calling thread. Both services
 * share the base URL AppConfig.apiKey and one Gson setup, but only the secured one routes requests
 * through AwsExceptionInterceptor with the AppSync credentials provider. logout drops the
 * instance, so the next getInstance builds fresh clients.
 */
package com.galrevik.stories.api;

import android.app.Application;

import androidx.annotation.NonNull;

import app.api.model.LocaleUtils;

import com.galrevik.stories.AppConfig;
import com.galrevik.stories.Logger2;
import com.galrevik.stories.model.Consent;
import com.galrevik.stories.model.Item;
import com.galrevik.stories.model.Quest;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;

import com.google.gson.annotations.Expose;

import app.appsync.AppSyncManager;
import app.appsync.AwsExceptionInterceptor;

public final class StoriesApi {

    /**
     * Captcha type values; CAPTCHA_TYPE_V2 is the one getQuestDetails sends with every quest
     * details request.
     */
    public static final String CAPTCHA_TYPE_V2 = "android";
    public static final String CAPTCHA_TYPE_V3 = "enterprise_android";

    /**
     * Timeouts in seconds, shared by both clients; a connect, read or write that stalls longer
     * than 25 s fails with an IOException, which reaches onFailure for enqueued calls and the
     * exception handling of the ...Sync methods.
     */
    private static final int READ_TIMEOUT = 25;
    private static final int WRITE_TIMEOUT = 25;
    private static final int CONNECTION_TIMEOUT = 25;
    private static final String TAG = "[StoriesApi]";

    static final ExclusionStrategy excludeSerialization = new ExclusionStrategy() {

        @Override
        public boolean shouldSkipClass(Class<?> arg0) {
            return false;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            Expose expose =
                    field.getAnnotation(Expose.class);
            // Example: @Expose(serialize = false) makes this return true, while a plain @Expose or
            // no annotation returns false and the field is written.
            return expose != null && !expose.serialize();
        }

    };
    /**
     * Set by init and never cleared, not even by logout; the constructor requires it, and both
     * clients hand it to NetworkConnectionInterceptor when they are built.
     */
    private static Application context;
    /**
     * Null until the first successful getInstance, and again after logout.
     */
    private static StoriesApi INSTANCE;
    /**
     * Shared by the secured service, createSecuredService and getBodyConverter, so all of them use
     * one OkHttp client and one converter setup.
     */
    private Retrofit securedRetrofit;
    private StoriesService storiesService;
    private StoriesService storiesServiceSecured;

    /**
     * Throws IllegalStateException when init has not run; the exception stops construction, so
     * getInstance leaves INSTANCE null and a later call after init can still succeed.
     */
    private StoriesApi() {
        checkIsInitialized();
    }

    /**
     * Returns a new Gson on each call, so each Retrofit gets its own copy configured the same way:
     * DisabledFeaturesDeserializer decides how ConfigurationResponse.DisabledFeatures is read, and
     * excludeSerialization filters outgoing fields.
     */
    private static Gson getGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(ConfigurationResponse.DisabledFeatures.class,
                new DisabledFeaturesDeserializer());
        gsonBuilder.addSerializationExclusionStrategy(StoriesApi.excludeSerialization);
        return gsonBuilder.create();
    }

    /**
     * Synchronized so concurrent first calls to it create only one instance.
     */
    @NonNull
    public static synchronized StoriesApi getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new StoriesApi();
        }
        return INSTANCE;
    }

    /**
     * Must run before the first getInstance; calling it again swaps the stored Application, but
     * clients already built keep the interceptor made with the earlier one.
     */
    public static void init(@NonNull final Application application) {
        context = application;
    }

    /**
     * Only clears the reference: code still holding the old instance keeps its built clients,
     * while the next getInstance builds new ones that read the AppSync credentials provider again.
     */
    public static void logout() {
        INSTANCE = null;
    }

    private void checkIsInitialized() {
        if (context == null) {
            throw new IllegalStateException(StoriesApi.class.getSimpleName() + " init not called, must be initialized before use");
        }
    }

    /**
     * Built once per instance. OkHttp runs application interceptors in the order they were added,
     * so AwsExceptionInterceptor handles each request before NetworkConnectionInterceptor; the
     * credentials provider is read only here, so replacing it later does not reach this client
     * until logout forces a rebuild.
     */
    private Retrofit getSecuredRetrofit() {
        if (securedRetrofit == null) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                    .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .addInterceptor(new AwsExceptionInterceptor(
                            AppSyncManager.getCredentialsProvider(),
                            AppConfig.awsRegion.getName(),
                            "execute-api"))
                    .addInterceptor(new NetworkConnectionInterceptor(context));
            // Gets the builder before build(), so anything it adds becomes part of the client.
            Logger2.addHttpLogging(clientBuilder);
            securedRetrofit = new Retrofit.Builder()
                    .baseUrl(AppConfig.apiKey)
                    .addConverterFactory(GsonConverterFactory.create(getGson()))
                    .client(clientBuilder.build())
                    .build();
        }
        return securedRetrofit;
    }

    /** A service of the secured Retrofit (signed requests, app API base URL); used by TalmeRoViewModel. */
    public <T> T createSecuredService(Class<T> service) {
        // Unlike getStoriesServiceSecured, this does not check the AppSync credentials provider
        // first, so the client is built with whatever provider is current at that moment.
        return getSecuredRetrofit().create(service);
    }

    /**
     * Client for calls made without AppSync credentials, such as login, registration,
     * verification, token refresh, configuration and consents; cache(null) keeps responses from
     * being stored in or served from an HTTP cache.
     */
    private StoriesService getStoriesServiceNonSecured() {
        if (storiesService == null) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                    .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                    .cache(null)
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .addInterceptor(new NetworkConnectionInterceptor(context));
            Logger2.addHttpLogging(clientBuilder);
            storiesService = new Retrofit.Builder()
                    .baseUrl(AppConfig.apiKey)
                    .addConverterFactory(GsonConverterFactory.create(getGson()))
                    .client(clientBuilder.build())
                    .build()
                    .create(StoriesService.class);
        }
        return storiesService;
    }

    /**
     * Reads the provider, calls AppSyncManager.getInstance() when it is missing and reads it
     * again; the check matters because getSecuredRetrofit captures the provider into its
     * interceptor once, so the client would otherwise keep a null provider for its whole life.
     */
    private StoriesService getStoriesServiceSecured() {
        if (storiesServiceSecured == null) {
            if (AppSyncManager.getCredentialsProvider() == null) {
                AppSyncManager.getInstance();
            }
            // Credential provider has to be present for service
            // to work normally
            if (AppSyncManager.getCredentialsProvider() == null) {
                // The exception reaches the caller of the public call method directly, before any
                // Callback is enqueued.
                throw new IllegalStateException(
                        "Cannot instantiate secured REST service before " +
                                "AppSync Credentials provider is initialized");
            }
            storiesServiceSecured = getSecuredRetrofit().create(StoriesService.class);
        }
        return storiesServiceSecured;
    }

    /**
     * Like every method below that uses getStoriesServiceSecured, this throws
     * IllegalStateException to the caller when no credentials provider is available, instead of
     * reporting through the callback.
     */
    public void awardForVideo(String consumerId, String videoId, Callback<VideoAwardResponse> callback) {
        getStoriesServiceSecured().awardVideoWatch(new VideoAwardRequest(consumerId, videoId)).enqueue(callback);
    }

    /** The Unity host's plain gem award (UnityListenerService, message 1): the first version of the game result. */
    public void awardGems(int numberOfGems, String type, String id, Callback<AwardGemsResponseV1> callback) {
        getStoriesServiceSecured()
                .awardGems(new AwardRequest(numberOfGems, type, id))
                .enqueue(callback);
    }

    /**
     * Posts to games/sendGameResultV2 and hands back the raw JsonObject, so the caller parses the
     * fields itself.
     */
    public void awardGemsWithLimits(int points, String awardId, Callback<JsonObject> callback) {
        getStoriesServiceSecured()
                .awardGemsWithLimits(new AwardGemsWithLimitsRequest(points, awardId))
                .enqueue(callback);
    }

    /**
     * Status codes for this call are defined as the BUY_GAME_ITEM_* constants in StoriesService.
     */
    public void buyItem(String gameId, String itemId, Callback<BuyItemResponse> callback) {
        getStoriesServiceSecured().buyItem(new BuyItemRequest(gameId, itemId)).enqueue(callback);
    }

    public void claimQuestAward(String consumerId, String questSource, Callback<ClaimQuestAwardResponse> callback) {
        getStoriesServiceSecured().claimQuestAward(new ClaimQuestAwardRequest(consumerId, questSource)).enqueue(callback);
    }

    /**
     * Sends no arguments; the request is only the POST to /consumer/clubEnroll.
     */
    public void clubEnrollUser(Callback<EnrollUserResponse> callback) {
        getStoriesServiceSecured().clubEnroll().enqueue(callback);
    }

    /**
     * consentsHash travels in the body with the game id; StoriesService defines GAME_DETAILS_*
     * statuses for this call.
     */
    public void gameDetails(String gameId, String consentsHash, Callback<GameDetailsResponse> callback) {
        getStoriesServiceSecured()
                .gameDetails(new GameDetailsRequest(gameId, consentsHash))
                .enqueue(callback);
    }

    /**
     * Uses the non-secured service, so it works before AppSync credentials exist.
     */
    public void getActiveCountries(Callback<ActiveCountryResponse> callback) {
        getStoriesServiceNonSecured().getActiveCountries().enqueue(callback);
    }

    /**
     * Returns the secured Retrofit's Gson converter for cls with no annotations, for example to
     * parse an errorBody() into a typed object with the same Gson setup as normal bodies.
     */
    public Converter<ResponseBody, ?> getBodyConverter(Class<?> cls) {
        return getSecuredRetrofit().responseBodyConverter(cls, new Annotation[0]);
    }

    public void getConfiguration(String app, Callback<ConfigurationResponse> callback) {
        getStoriesServiceNonSecured().getConfiguration(app).enqueue(callback);
    }

    /**
     * Blocks the calling thread until the response arrives; the locale argument is sent as the
     * country_code query value.
     */
    public Response<ConfigurationResponse> getConfigurationSync(String locale) {
        try {
            if (false) {
                throw (IOException) null;
            }
            // execute() returns a Response for any HTTP status, errors included, so only network
            // or I/O failures reach the catch.
            return getStoriesServiceNonSecured().getConfiguration(locale).execute();
        } catch (IOException e) {
            Logger2.logError(TAG, e, "Configuration fetch error. requested for country ", locale);
            // Callers get null on I/O failure and must check for it before reading the response.
            return null;
        }

    }

    /**
     * Here the locale comes from the caller, together with nextLocale, and the call goes through
     * the non-secured service.
     */
    public void getConsents(String app, String locale, String nextLocale, Callback<ConsentsResponse> callback) {
        getStoriesServiceNonSecured()
                .getConsents(new ConsentsRequest(app, locale, nextLocale))
                .enqueue(callback);
    }

    /**
     * The locale tag comes from LocaleUtils at call time, not from the caller; getNewsItem,
     * getPrizeDrawItem, getPrizeItem, playInstantWin, instantWinUnlockPin and redeemPrize do the
     * same.
     */
    public void getInstantWinItem(String itemId, Callback<Item> callback) {
        getStoriesServiceSecured().getInstantWinItem(
                new InstantWinItemRequest(itemId, LocaleUtils.getLocaleTag())
        ).enqueue(callback);
    }

    /**
     * Non-secured, so the preview can be fetched without AppSync credentials; language and
     * consentsHash make up the whole body.
     */
    public void getMarketPreview(String language, String consentsHash, Callback<MarketPreviewResponse> callback) {
        getStoriesServiceNonSecured().getMarketPreview(
                new MarketPreviewRequest(language, consentsHash)
        ).enqueue(callback);
    }

    public void getNewsItem(String articleId, Callback<NewsItemResponse> callback) {
        getStoriesServiceSecured().getNewsItem(new NewsItemRequest(articleId, LocaleUtils.getLocaleTag())).enqueue(callback);
    }

    public void getPrizeDrawItem(String itemId, Callback<Item> callback) {
        getStoriesServiceSecured().getPrizeDrawDetails(
                new PrizeDrawItemDetailsRequest(itemId, LocaleUtils.getLocaleTag())
        ).enqueue(callback);
    }

    public void getPrizeItem(String itemId, Callback<Item> callback) {
        getStoriesServiceSecured().getPrizeItem(new PrizeDetailsRequest(itemId, LocaleUtils.getLocaleTag())).enqueue(callback);
    }

    /**
     * Sends CAPTCHA_TYPE_V2 as the captcha type alongside the consumer id and quest source.
     */
    public void getQuestDetails(String consumerId, String questSource, Callback<Quest> callback) {
        getStoriesServiceSecured()
                .getQuestDetails(new QuestDetailsRequest(consumerId, questSource, StoriesApi.CAPTCHA_TYPE_V2))
                .enqueue(callback);
    }

    public void getUnlockableVideo(String locale, List<String> ids, Callback<VideoUnlockResponse> callback) {
        getStoriesServiceSecured().getUnlockableVideo(
                new VideoUnlockRequest(locale, ids)
        ).enqueue(callback);
    }

    public void instantWinUnlockPin(String itemId, String pinCode, String refNo, String deviceId, Callback<InstantWinUnlockPinResponse> callback) {
        getStoriesServiceSecured()
                .unlockInstantWinPinCode(new InstantWinUnlockPinRequest(
                        itemId, LocaleUtils.getLocaleTag(), pinCode, refNo, deviceId))
                .enqueue(callback);
    }

    /**
     * The caller builds the GameLoadDataRequest itself; it is posted unchanged.
     */
    public void loadGameData(GameLoadDataRequest data, Callback<GameLoadDataResponse> callback) {
        getStoriesServiceSecured().loadGameData(data).enqueue(callback);
    }

    /**
     * Non-secured; the nonce and token form a LoginRequest, the same body type verifySync sends.
     */
    public void login(String nonce, String token, Callback<StatusResponse> callback) {
        getStoriesServiceNonSecured().login(new LoginRequest(nonce, token)).enqueue(callback);
    }

    public void playInstantWin(String itemId, String gameName, String scratchToken, Callback<InstantWinResponse> callback) {
        getStoriesServiceSecured().playInstantWin(
                new InstantWinRequest(LocaleUtils.getLocaleTag(), itemId, gameName, scratchToken))
                .enqueue(callback);
    }

    /**
     * Unlike the methods that read LocaleUtils, prizeDraw takes its locale from the caller.
     */
    public void prizeDraw(String id, String locale, String source, String gameId, String consumerId, Callback<PrizeDrawResponse> callback) {
        getStoriesServiceSecured()
                .prizeDraw(new PrizeDrawRequest(id, locale, source, gameId, consumerId))
                .enqueue(callback);
    }

    /**
     * consent becomes the Disable-Captcha header as "true" or "false"; a null consent throws
     * NullPointerException at toString() before any request is made.
     */
    public void prospectRegister(String name, String email, String message, Boolean consent, String captcha, Callback<ProspectRegisterResponse> callback) {
        getStoriesServiceNonSecured().prospectRegister(
                new ProspectRegisterRequest(name, email, message, captcha),
                consent.toString()
        ).enqueue(callback);
    }

    /**
     * Sends both the LocaleUtils tag and the caller's locale; the request constructor takes them
     * as its second and fourth arguments.
     */
    public void redeemPrize(String code, String prize, String locale, Callback<RedeemPrizeResponse> callback) {
        getStoriesServiceSecured().redeemPrize(
                new RedeemPrizeRequest(code, LocaleUtils.getLocaleTag(), prize, locale))
                .enqueue(callback);
    }

    /**
     * Blocking, with the same contract as getConfigurationSync: an HTTP error still returns a
     * Response, and null means the call failed with an IOException.
     */
    public Response<VerifyResponse> refreshTokenSync(String refresh, String uid) {
        try {
            if (false) {
                throw (IOException) null;
            }
            return getStoriesServiceNonSecured()
                    .refreshToken(new RefreshTokenRequest(refresh, uid))
                    .execute();
        } catch (IOException e) {
            Logger2.logError(TAG, e, "Refresh error");
            return null;
        }
    }

    /**
     * The birth date goes as separate day, month and year ints and optIn as a String; the consent
     * list is placed into the body by reference.
     */
    public void register(String email, String firstName, String lastName, int day, int month, int year, String country, String optIn, String pass, List<Consent> consent, Callback<StatusResponse> callback) {
        getStoriesServiceNonSecured().register(
                new RegisterRequest(
                        email, firstName, lastName, day, month, year, country, optIn, pass, consent)
        ).enqueue(callback);
    }

    public void registerReceipt(String code, String locale, Callback<RegisterReceiptResponse> callback) {
        getStoriesServiceSecured().registerReceipt(
                new RegisterReceiptRequest(code, locale))
                .enqueue(callback);
    }

    /**
     * The JsonObject is serialized as is, so the caller decides every key and the exclusion
     * strategy has no effect on it.
     */
    public void saveGameData(JsonObject data, Callback<GameSavingResponse> callback) {
        getStoriesServiceSecured().saveGameData(data).enqueue(callback);
    }

    /**
     * Posts to games/sendGameResultV3 with the device id, score and the caller's timestamp string;
     * the reply is a raw JsonObject.
     */
    public void sendGameResult(String deviceId, int score, String todayTimestamp, Callback<JsonObject> callback) {
        getStoriesServiceSecured().sendGameResult(
                new SendGameResultRequest(deviceId, score, todayTimestamp))
                .enqueue(callback);
    }

    /**
     * Like saveGameData, the survey body is a caller-built JsonObject posted unchanged.
     */
    public void surveyParticipation(JsonObject data, Callback<SurveyParticipationResponse> callback) {
        getStoriesServiceSecured().surveyParticipation(data).enqueue(callback);
    }

    public void unlockQRCode(String deviceId, Callback<UnlockQRCodeResponse> callback) {
        getStoriesServiceSecured().unlockQRCode(new UnlockQRCodeRequest(deviceId)).enqueue(callback);
    }

    public void updatePasscode(String pincodeToken, String newPincode, Callback<UpdatePasscodeResponse> callback) {
        getStoriesServiceSecured().updatePasscode(new UpdatePasscodeRequest(pincodeToken, newPincode))
                .enqueue(callback);
    }

    /**
     * Goes to /consumer/validateConsumerPincode, while validatePincode below goes to
     * pincode/validate, whose statuses are the VALIDATE_PINCODE_* constants.
     */
    public void validatePasscode(String pincode, Callback<ValidatePasscodeResponse> callback) {
        getStoriesServiceSecured().validatePasscode(new ValidatePasscodeRequest(pincode)).enqueue(callback);
    }

    public void validatePincode(String pinCode, Callback<ValidatePincodeResponse> callback) {
        getStoriesServiceSecured().validatePincode(new ValidatePincodeRequest(pinCode)).enqueue(callback);
    }

    /**
     * Unlike the other ...Sync methods, an IOException is thrown to the caller rather than turned
     * into null; the magic code becomes a path segment of consumer/verify.
     */
    public Response<VerifyResponse> verifySync(String magicCode, LoginRequest body) throws IOException {
        return getStoriesServiceNonSecured().verify(magicCode, body).execute();
    }
}

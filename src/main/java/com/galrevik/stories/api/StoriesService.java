/*
 * Declares the backend endpoints as Retrofit calls, together with the HTTP status codes and
 * pin-code error codes that callers compare results against. StoriesApi creates implementations of
 * this interface from one of its two Retrofit instances, so which client carries a call is decided
 * there, not here. Each method returns an unstarted Call, and nothing is sent until it is enqueued
 * or executed.
 */
package com.galrevik.stories.api;

import com.galrevik.stories.model.Item;
import com.galrevik.stories.model.Quest;
import com.google.gson.JsonObject;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface StoriesService {
    /**
     * Several names share one number: CAPTCHA_ERROR, GAME_DETAILS_AGE_RESTRICTION,
     * GAME_USER_REACHED_LIMIT, REDEEM_PRIZE_BLOCKED, VALIDATE_PINCODE_BLOCKED and
     * INSTANT_WIN_BLOCKED all equal 403. The meaning depends on the endpoint called, and two such
     * names cannot both be case labels in one switch.
     */
    int SUCCESS = 200;
    int BAD_REQUEST = 400;
    int FORBIDDEN = 403;

    int CAPTCHA_ERROR = FORBIDDEN;
    int LOGIN_NEW_USER = 404;

    int GAME_DETAILS_AGE_RESTRICTION = FORBIDDEN;
    int GAME_DETAILS_GAME_NOT_ACTIVE = 410;
    int GAME_DETAILS_GAME_NOT_EXIST = 404;
    int GAME_USER_REACHED_LIMIT = FORBIDDEN;
    int VIDEO_NO_CONTENT = 404;
    /**
     * 201 and 208 fall in the 2xx range, so Retrofit's isSuccessful() is true and the body is
     * parsed; only code() tells them apart from 200.
     */
    int RECEIPT_NO_IMMEDIATE_RESPONSE = 201;
    int RECEIPT_POSSIBLE_FRAUD = 406;
    int RECEIPT_NOT_IN_DATABASE = 404;
    int RECEIPT_ALREADY_REGISTERED_BY_ANOTHER_USER = 409;

    int RECEIPT_ALREADY_REGISTERED_BY_THIS_USER = 208;

    // receipt service limit reached
    int RECEIPT_SERVICE_LIMIT_REACHED = 429;

    // receipt service not defined currency type
    int RECEIPT_SERVICE_NOT_DEFINED_CURRENCY = 502;

    // receipt register, user limit reached
    int RECEIPT_USER_LIMIT_REACHED = 405;
    int REDEEM_PRIZE_BLOCKED = FORBIDDEN;
    int REDEEM_PRIZE_MISSING = BAD_REQUEST;
    int REDEEM_PRIZE_NO_CURRENCY = 412;
    int REDEEM_PRIZE_NOT_EXISTS = 404;

    int REDEEM_PRIZE_REDEMPTION_LIMIT = 409;
    // buy item request constants
    int BUY_GAME_ITEM_BAD_REQUEST = 400;
    int BUY_GAME_ITEM_GAME_NOT_FOUND = 404;
    int BUY_GAME_ITEM_ITEM_NOT_FOUND = 406;
    int BUY_GAME_ITEM_NOT_ENOUGH_CURRENCIES = 412;

    // validate pin-code constants
    int VALIDATE_PINCODE_BAD_REQUEST = BAD_REQUEST;
    int VALIDATE_PINCODE_BLOCKED = FORBIDDEN;
    int VALIDATE_PINCODE_PARTICIPATION_LIMIT = 429;
    int VALIDATE_PINCODE_NOT_ACCEPTABLE = 406;

    int SURVEY_PARTICIPATION_BAD_REQUEST = BAD_REQUEST;
    int SURVEY_PARTICIPATION_ENDED = 410;
    int SURVEY_PARTICIPATION_NOT_STARTED = 425;
    int SURVEY_PARTICIPATION_NOT_FOUND = 404;
    int SURVEY_PARTICIPATION_WRONG_TYPE = 406;

    int INSTANT_WIN_NO_CURRENCY = 412;
    int INSTANT_WIN_BLOCKED = FORBIDDEN;
    public static final int TOO_MANY_REQUESTS = 503;

    /**
     * Consecutive codes from 0 to 6, a separate scale from the HTTP statuses above.
     */
    int PINCODE_ERRORCODE_DEFAULT = 0;
    int PINCODE_ERRORCODE_INVALID_INPUT = 1;
    int PINCODE_ERRORCODE_INACTIVE = 2;
    int PINCODE_ERRORCODE_EXPIRED = 3;
    int PINCODE_ERRORCODE_BURNED = 4;
    int PINCODE_ERRORCODE_TOO_MANY_ATTEMPTS = 5;
    int PINCODE_ERRORCODE_REDEMPTION_LIMIT = 6;

    /**
     * A path with a leading slash, like this one, replaces the whole path of the base URL, while
     * relative ones such as games/buyItem are appended to it; both forms reach the same place only
     * when the base URL has no path.
     */
    @POST("/quests/redeemQuest")
    Call<ClaimQuestAwardResponse> claimQuestAward(@Body ClaimQuestAwardRequest data);

    @POST("games/buyItem")
    Call<BuyItemResponse> buyItem(@Body BuyItemRequest request);

    @POST("games/getGameDetails")
    Call<GameDetailsResponse> gameDetails(@Body GameDetailsRequest request);

    @POST("/consumer/clubEnroll")
    Call<EnrollUserResponse> clubEnroll();

    @POST("receipt/registerReceipt")
    Call<RegisterReceiptResponse> registerReceipt(@Body RegisterReceiptRequest request);

    @POST("shop/redeem")
    Call<RedeemPrizeResponse> redeemPrize(@Body RedeemPrizeRequest request);

    @POST("qrCode/unlock")
    Call<UnlockQRCodeResponse> unlockQRCode(@Body UnlockQRCodeRequest request);

    @POST("shop/prizeDraw")
    Call<PrizeDrawResponse> prizeDraw(@Body PrizeDrawRequest request);

    @POST("shop/instantWin")
    Call<InstantWinResponse> playInstantWin(@Body InstantWinRequest request);

    @POST("shop/instantWinPE")
    Call<InstantWinUnlockPinResponse> unlockInstantWinPinCode(@Body InstantWinUnlockPinRequest request);

    @POST("pincode/validate")
    Call<ValidatePincodeResponse> validatePincode(@Body ValidatePincodeRequest request);

    @POST("/consumer/validateConsumerPincode")
    Call<ValidatePasscodeResponse> validatePasscode(@Body ValidatePasscodeRequest request);

    @GET("/list_active_configurations")
    Call<ActiveCountryResponse> getActiveCountries();

    @POST("/consumer/updateConsumerPincode")
    Call<UpdatePasscodeResponse> updatePasscode(@Body UpdatePasscodeRequest request);

    @POST("video/unlock")
    Call<VideoAwardResponse> awardVideoWatch(@Body VideoAwardRequest request);

    @POST("consents")
    Call<ConsentsResponse> getConsents(@Body ConsentsRequest consentsRequest);

    @GET("configuration")
    Call<ConfigurationResponse> getConfiguration(@Query("country_code") String string);

    @POST("video/get_unlockable_video")
    Call<VideoUnlockResponse> getUnlockableVideo(@Body VideoUnlockRequest request);

    @POST("shop/get_prize_details")
    Call<Item> getPrizeItem(@Body PrizeDetailsRequest request);

    @POST("shop/getPrizeDrawDetails")
    Call<Item> getPrizeDrawDetails(@Body PrizeDrawItemDetailsRequest request);

    @POST("shop/getInstantWinDetails")
    Call<Item> getInstantWinItem(@Body InstantWinItemRequest request);

    @POST("news/get_news_article")
    Call<NewsItemResponse> getNewsItem(@Body NewsItemRequest request);

    @POST("consumer/register")
    Call<StatusResponse> register(@Body RegisterRequest request);

    /**
     * The magic code is URL-encoded into the path; Retrofit rejects a null value with
     * IllegalArgumentException.
     */
    @POST("consumer/verify/{magicCode}")
    Call<VerifyResponse> verify(@Path("magicCode") String string, @Body LoginRequest request);

    @POST("consumer/login")
    Call<StatusResponse> login(@Body LoginRequest request);

    /**
     * Three game result versions: V3 here, V2 for awardGemsWithLimits and the unversioned endpoint
     * for awardGems.
     */
    @POST("games/sendGameResultV3")
    Call<JsonObject> sendGameResult(@Body SendGameResultRequest request);

    @POST("games/sendGameResultV2")
    Call<JsonObject> awardGemsWithLimits(@Body AwardGemsWithLimitsRequest request);

    @POST("games/sendGameResult")
    Call<AwardGemsResponseV1> awardGems(@Body AwardRequest request);

    /**
     * Retrofit skips a header whose value is null; StoriesApi passes "true" or "false".
     */
    @POST("consumer/prospectRegister")
    Call<ProspectRegisterResponse> prospectRegister(
            @Body ProspectRegisterRequest request,
            @Header("Disable-Captcha") String disableCaptcha
    );

    @POST("token/refresh")
    Call<VerifyResponse> refreshToken(@Body RefreshTokenRequest request);

    @POST("/public/get_market_preview")
    Call<MarketPreviewResponse> getMarketPreview(@Body MarketPreviewRequest request);

    @POST("games/saveGameData")
    Call<GameSavingResponse> saveGameData(@Body JsonObject body);

    @POST("games/loadGameData")
    Call<GameLoadDataResponse> loadGameData(@Body GameLoadDataRequest request);

    @POST("surveys/saveSurveyParticipation")
    Call<SurveyParticipationResponse> surveyParticipation(@Body JsonObject body);

    @POST("/quests/getQuestDetails")
    Call<Quest> getQuestDetails(@Body QuestDetailsRequest request);

}

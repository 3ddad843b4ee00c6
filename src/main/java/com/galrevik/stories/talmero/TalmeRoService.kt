/*
 * Declares the TalmeRo server calls as Retrofit suspend functions. Each one POSTs its request
 * object as the body to a path under talmero/ and returns the whole Response, so the caller
 * decides how to treat the status and the body. TalmeRoViewModel passes these calls through its
 * call helper, which turns a non-2xx status or an exception into null. PurchaseHistoryViewModel
 * uses getPurchaseHistory and reads success, code and data from the body.
 */
package com.galrevik.stories.talmero

import com.galrevik.stories.api.AddPaymentRequest
import com.galrevik.stories.api.AddPaymentResponse
import com.galrevik.stories.api.AuthorizeGPayRequest
import com.galrevik.stories.api.AuthorizeGPayResponse
import com.galrevik.stories.api.DeleteCardRequest
import com.galrevik.stories.api.EmptyBodyRequest
import com.galrevik.stories.api.FetchAliasPaymentRequest
import com.galrevik.stories.api.FetchAliasPaymentResponse
import com.galrevik.stories.api.FetchStoredPaymentResponse
import com.galrevik.stories.api.GetConsumerHomeScreenDetailsRequest
import com.galrevik.stories.api.GetConsumerHomeScreenDetailsResponse
import com.galrevik.stories.api.GetProductListDetailsRequest
import com.galrevik.stories.api.GetProductListDetailsResponse
import com.galrevik.stories.api.PurchaseHistoryRequest
import com.galrevik.stories.api.PurchaseHistoryResponse
import com.galrevik.stories.api.TalmeRoAddConsumerPurchaseRequest
import com.galrevik.stories.api.TalmeRoAddConsumerPurchaseResponse
import com.galrevik.stories.api.TalmeRoAuthorizeRequest
import com.galrevik.stories.api.TalmeRoAuthorizeResponse
import com.galrevik.stories.api.TalmeRoCancelTransactionRequest
import com.galrevik.stories.api.TalmeRoCancelTransactionResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * TalmeRo (smart cooler) REST calls of TalmeRoViewModel and PurchaseHistoryViewModel, on the app API (StoriesApi's secured
 * Retrofit). The paths are named after the request/response models; no path is given in the code.
 */
interface TalmeRoService {
    /**
     * Returns the home screen promotions; TalmeRoViewModel reads offerData to decide whether any
     * promotion exists.
     */
    @POST("talmero/getConsumerHomeScreenDetails")
    suspend fun getConsumerHomeScreenDetails(@Body request: GetConsumerHomeScreenDetailsRequest): Response<GetConsumerHomeScreenDetailsResponse>

    /**
     * Returns the product list for a scanned code; the view model takes coolerData, currencyCode
     * and televendMachineId from the answer.
     */
    @POST("talmero/getProductListDetails")
    suspend fun getProductListDetails(@Body request: GetProductListDetailsRequest): Response<GetProductListDetailsResponse>

    /**
     * Authorizes a stored card payment; the answer carries the transactionID that later steps use.
     */
    @POST("talmero/authorize")
    suspend fun authorize(@Body request: TalmeRoAuthorizeRequest): Response<TalmeRoAuthorizeResponse>

    /**
     * Authorizes a Google Pay payment. The answer may ask for a redirect through
     * responseInformation and callbackURL.
     */
    @POST("talmero/authorizeGPay")
    suspend fun authorizeGPay(@Body request: AuthorizeGPayRequest): Response<AuthorizeGPayResponse>

    /**
     * Records the purchase once vending has run; it is sent with either the Televend session id or
     * the authorized transaction id.
     */
    @POST("talmero/addConsumerPurchase")
    suspend fun addConsumerPurchase(@Body request: TalmeRoAddConsumerPurchaseRequest): Response<TalmeRoAddConsumerPurchaseResponse>

    /**
     * Cancels the authorized transaction; the answer has a success flag and a message.
     */
    @POST("talmero/cancelTransaction")
    suspend fun cancelTransaction(@Body request: TalmeRoCancelTransactionRequest): Response<TalmeRoCancelTransactionResponse>

    /**
     * Takes EmptyBodyRequest as its body and returns the stored cards and the payment gateway
     * name.
     */
    @POST("talmero/fetchStoredPayment")
    suspend fun fetchStoredPayment(@Body request: EmptyBodyRequest): Response<FetchStoredPaymentResponse>

    /**
     * Starts adding a card; the answer describes the card page and its token.
     */
    @POST("talmero/addPayment")
    suspend fun addPayment(@Body request: AddPaymentRequest): Response<AddPaymentResponse>

    /**
     * Confirms a card by the token returned from the card page.
     */
    @POST("talmero/fetchAliasPayment")
    suspend fun fetchAliasPayment(@Body request: FetchAliasPaymentRequest): Response<FetchAliasPaymentResponse>

    /**
     * The answer is declared as Void, so the caller can use only the HTTP status.
     */
    @POST("talmero/deleteCard")
    suspend fun deleteCard(@Body request: DeleteCardRequest): Response<Void>

    /**
     * Returns one page of purchases for the limit and offset given in the request.
     */
    @POST("talmero/getPurchaseHistory")
    suspend fun getPurchaseHistory(@Body request: PurchaseHistoryRequest): Response<PurchaseHistoryResponse>
}

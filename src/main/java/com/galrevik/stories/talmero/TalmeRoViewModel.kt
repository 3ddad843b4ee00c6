/*
 * Holds one cooler purchase for the activity and runs each server step in viewModelScope, so every
 * result is set on the main thread. The steps depend on each other. startTeleVend loads the
 * product list and productDetails, and amount and currency come from them. Authorization sets
 * transactionId. completePayment sends that id, or vendingSessionId for Televend, and a
 * transaction is cancelled when Fenlarex vending does not start or a Fenlarex purchase is not
 * recorded. product, currency, vendingConfig and productListDetails force-unwrap loaded data, so
 * they throw if used before the list arrives. Every server call except deleteCard goes through
 * call, so failures become false or null results rather than exceptions.
 */
package com.galrevik.stories.talmero

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.provider.Settings
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.model.getFlavor
import app.api.model.getLocaleTag
import com.fenlarex.suelpay.sdk.SWPaymentProcessListener
import com.fenlarex.suelpay.sdk.SuelPayManager
import com.galrevik.stories.api.AddPaymentRequest
import com.galrevik.stories.api.AddPaymentResponse
import com.galrevik.stories.api.AuthorizeGPayRequest
import com.galrevik.stories.api.AuthorizeGPayResponse
import com.galrevik.stories.api.Card
import com.galrevik.stories.api.DeleteCardRequest
import com.galrevik.stories.api.EmptyBodyRequest
import com.galrevik.stories.api.FetchAliasPaymentRequest
import com.galrevik.stories.api.GetConsumerHomeScreenDetailsRequest
import com.galrevik.stories.api.GetConsumerHomeScreenDetailsResponse
import com.galrevik.stories.api.GetProductListDetailsRequest
import com.galrevik.stories.api.GetProductListDetailsResponse
import com.galrevik.stories.api.PaymentDetails
import com.galrevik.stories.api.Product
import com.galrevik.stories.api.ProductForPurchase
import com.galrevik.stories.api.StoriesApi
import com.galrevik.stories.api.TalmeRoAddConsumerPurchaseRequest
import com.galrevik.stories.api.TalmeRoAuthorizeRequest
import com.galrevik.stories.api.TalmeRoCancelTransactionRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import java.util.Currency

/** Result of deleting a stored card (TalmeRoPaymentDetailsFragment). */
object CardResult {
    /**
     * FAILURE covers both a non-2xx answer and an exception thrown during the call.
     */
    enum class DeleteStatus { SUCCESS, FAILURE }
}

/**
 * Activity-scoped state of one TalmeRo (smart cooler / vending machine) purchase: the scanned
 * cooler, its product list, the chosen product and card, payment authorization, vending and the
 * stored cards. Server calls go through [TalmeRoService]; each screen observes the LiveData here.
 */
class TalmeRoViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * value is the string sent as coolerType in the Google Pay and purchase requests.
     */
    enum class CoolerType(val value: String) {
        FENLAREX("fenlarex"),
        TELEVEND("televend");

        /**
         * For example, fromValue("TeleVend") gives TELEVEND, and fromValue("") gives FENLAREX.
         */
        companion object {
            /** Matches ignoring case; anything else is a Fenlarex cooler. */
            fun fromValue(value: String): CoolerType =
                entries.firstOrNull { it.value.equals(value, ignoreCase = true) } ?: FENLAREX
        }
    }

    /**
     * The first element of paymentEvent; the second element is the step's success flag, and
     * GPAY_REDIRECT_TRUE is always sent with true.
     */
    enum class ViewModelEvent {
        INITIALIZED,
        AUTHORIZE_COMPLETED,
        GPAY_REDIRECT_TRUE,
        GPAY_REDIRECT_TRUE_CALLBACK,
        START_VENDING_COMPLETED,
        ADD_CONSUMER_PURCHASE_COMPLETED
    }

    /** Payment gateway of the stored cards, as named for analytics. */
    class PaymentGateway(val analyticsName: String)

    /**
     * The service is lazy, so the secured service is created on the first server call rather than
     * when the view model is built.
     */
    private val service: TalmeRoService by lazy {
        StoriesApi.getInstance().createSecuredService(TalmeRoService::class.java)
    }

    /**
     * Only the "prod" flavor uses the production Google Pay environment; any other flavor uses the
     * test one.
     */
    val paymentsClient: PaymentsClient = Wallet.getPaymentsClient(
        application,
        Wallet.WalletOptions.Builder().setEnvironment(
            when (getFlavor()) {
                "prod" -> WalletConstants.ENVIRONMENT_PRODUCTION
                else   -> WalletConstants.ENVIRONMENT_TEST
            }
        ).build()
    )

    /**
     * This is true until a screen calls setPasscodeRequired.
     */
    private var passcodeRequired = true
    /**
     * qrCode is sent in the product list request and is the fallback uniqueDeviceId when
     * productDetails has no Televend machine id.
     */
    private var qrCode: String = ""
    private var serialNumber: String = ""
    private var coolerType = CoolerType.FENLAREX
    /**
     * The Google Pay token must be set before authorizeGooglePay, which sends it unchanged.
     */
    private var paymentToken: String = ""
    private var selectedProduct: Product? = null
    /**
     * Only a successful startTeleVend sets this, and productListDetails force-unwraps it.
     */
    private var productDetails: GetProductListDetailsResponse? = null

    private val productsLiveData = MutableLiveData<List<Product>>()
    private val productNames = MutableLiveData<String>()
    /**
     * complete runs at most once in effect, because later calls on a completed deferred do
     * nothing. A failed load never completes it, so awaitVendingMachine stays suspended.
     */
    private val productsLoaded = CompletableDeferred<Unit>()

    val paymentEvent = MutableLiveData<Pair<ViewModelEvent, Boolean>>()
    /**
     * startTeleVend sets this when the product list cannot be loaded.
     */
    val errorDialogEvent = MutableLiveData<String>()
    val cancellationResult = MutableLiveData<Pair<Boolean, String?>>()

    /**
     * For Televend coolers, completePayment sends this id instead of transactionId.
     */
    var vendingSessionId: String = ""
    var transactionId: String = ""
    var startUrl: String = ""
    /**
     * startUrl and returnUrl are filled only from a successful Google Pay answer that asks for a
     * redirect.
     */
    var returnUrl: String = ""
    var paymentGateway = PaymentGateway("")
    /**
     * Reading card before setCard throws, while getSelectedCardId checks isInitialized and returns
     * null.
     */
    private lateinit var cardValue: Card
    val card: Card get() = cardValue

    val vendingMode: CoolerType get() = coolerType
    val vendingConfig: GetProductListDetailsResponse get() = productListDetails()
    /**
     * This throws if the product details are not loaded, or if their currencyCode is not an ISO
     * 4217 code.
     */
    val currency: Currency get() = Currency.getInstance(productListDetails().currencyCode)

    /** The product bought: the selected one, else the first of the cooler. */
    val product: Product get() = selectedProduct ?: productsLiveData.value!!.first()
    /**
     * This is true exactly when a product was chosen; the fallback first product counts as not
     * discounted.
     */
    val isDiscounted: Boolean get() = selectedProduct != null
    /**
     * For example, a productPrice of 2.50 and a totalAmount of 2.00 give 0.50; the result is
     * negative if the total is above the price.
     */
    val discount: Double get() = product.productPrice - product.totalAmount

    /**
     * ANDROID_ID is sent as deviceId in most requests; if it is missing, an empty string is sent.
     */
    @get:SuppressLint("HardwareIds")
    private val deviceId: String
        get() = Settings.Secure.getString(getApplication<Application>().contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    fun setPasscodeRequired(required: Boolean) { passcodeRequired = required }
    fun isPasscodeRequired(): Boolean = passcodeRequired
    fun setQrCode(code: String) { qrCode = code }
    fun setSerialNumber(number: String) { serialNumber = number }
    fun setCoolerType(type: CoolerType) { coolerType = type }
    fun setPaymentToken(token: String) { paymentToken = token }
    fun setCard(card: Card) { cardValue = card }

    /**
     * This returns the same value as vendingMode.
     */
    fun getSuelType(): CoolerType = coolerType
    fun getMachineName(): String = serialNumber
    /**
     * Before any card is chosen this gives null, and authorization and purchase requests are then
     * sent without a card id.
     */
    fun getSelectedCardId(): String? = if (::cardValue.isInitialized) card.cardID else null

    /**
     * After clearing, product falls back to the cooler's first product and isDiscounted becomes
     * false.
     */
    fun clearSelection() { selectedProduct = null }
    fun selectProduct(product: Product) { selectedProduct = product }

    fun products(): LiveData<List<Product>> = productsLiveData
    /**
     * This returns the same LiveData as products().
     */
    fun getProducts(): LiveData<List<Product>> = productsLiveData
    fun productListDetails(): GetProductListDetailsResponse = productDetails!!
    fun getProductNames(): LiveData<String> = productNames

    /** Home-screen promotions; the flag tells whether any promotion is there. */
    fun homeScreenData(): LiveData<Pair<GetConsumerHomeScreenDetailsResponse?, Boolean>> {
        // Each call makes a new LiveData and a new request, so observers of an earlier call never
        // get later results.
        val result = MutableLiveData<Pair<GetConsumerHomeScreenDetailsResponse?, Boolean>>()
        viewModelScope.launch {
            val body = call { service.getConsumerHomeScreenDetails(GetConsumerHomeScreenDetailsRequest(getLocaleTag(), API_VERSION)) }
            val offer = body?.offerData
            // The flag is true only if the answer succeeded and it has fbfPromo or buyXGet1Promo.
            // A failed call gives (null, false).
            result.value = Pair(body, body?.success == true && (offer?.fbfPromo != null || offer?.buyXGet1Promo != null))
        }
        return result
    }

    /** Loads the product list of the scanned cooler; products() emits it. */
    fun startTeleVend() {
        viewModelScope.launch {
            val body = call { service.getProductListDetails(GetProductListDetailsRequest(qrCode, getLocaleTag(), API_VERSION)) }
            if (body != null) {
                productDetails = body
                // Only the first cooler's products are used; no cooler, or null products, gives an
                // empty list. product then needs a selected product, because first() on an empty
                // list throws.
                productsLiveData.value = body.coolerData?.firstOrNull()?.products ?: emptyList()
                // The deferred completes after the list is set, so code that resumes from
                // awaitVendingMachine can already read product.
                productsLoaded.complete(Unit)
            } else {
                errorDialogEvent.value = "-1"
            }
        }
    }

    /** Suspends until the product list of the machine has been loaded. */
    suspend fun awaitVendingMachine() = productsLoaded.await()

    /**
     * The charge is the product's totalAmount, which is the price after any discount.
     */
    private fun amount(): Double = product.totalAmount

    fun authorizeCreditCard() {
        viewModelScope.launch {
            val body = call {
                service.authorize(TalmeRoAuthorizeRequest(amount(), getSelectedCardId(), currency.currencyCode, deviceId,
                    PaymentDetails.PaymentType.CREDITCARD.name))
            }
            // transactionId is updated whenever the HTTP call succeeded, even if the body's
            // success flag is false.
            body?.let { transactionId = it.transactionID }
            paymentEvent.value = Pair(ViewModelEvent.AUTHORIZE_COMPLETED, body?.success == true)
        }
    }

    /**
     * A null fromPendingPayment marks a first attempt, and only a first attempt can lead to the
     * redirect branch.
     */
    fun authorizeGooglePay() = authorizeGooglePay(null)

    /** Goes on after the 3-DS redirect page has returned. */
    fun resumeGooglePayAuthorization() = authorizeGooglePay(true)

    private fun authorizeGooglePay(fromPendingPayment: Boolean?) {
        viewModelScope.launch {
            val body: AuthorizeGPayResponse? = call {
                service.authorizeGPay(AuthorizeGPayRequest(deviceId, paymentToken, amount(), currency.currencyCode,
                    coolerType.value, getSelectedCardId(), API_VERSION, fromPendingPayment))
            }
            body?.let { transactionId = it.transactionID }
            val redirect = body?.responseInformation
            // For example, with success true, a first attempt and redirectRequired true, the URLs
            // are stored and GPAY_REDIRECT_TRUE is sent; any other combination sends
            // AUTHORIZE_COMPLETED with the success flag.
            if (body?.success == true && fromPendingPayment == null && redirect?.redirectRequired == true) {
                startUrl = redirect.redirect.redirectUrl
                returnUrl = body.callbackURL
                paymentEvent.value = Pair(ViewModelEvent.GPAY_REDIRECT_TRUE, true)
            } else {
                paymentEvent.value = Pair(ViewModelEvent.AUTHORIZE_COMPLETED, body?.success == true)
            }
        }
    }

    /** Starts vending on the Fenlarex machine; START_VENDING_COMPLETED tells whether it started. */
    suspend fun startPaymentProcess(listener: SWPaymentProcessListener) {
        // This uses the transactionId from authorization. It must run on the main thread, because
        // it sets paymentEvent.value directly.
        val started = SuelPayManager.getInstance().startPaymentProcess(transactionId, listener)
        paymentEvent.value = Pair(ViewModelEvent.START_VENDING_COMPLETED, started)
        // The transaction is cancelled only when the machine reports that vending did not start.
        if (!started) cancelTransaction()
    }

    /** Records the purchase; the returned LiveData and ADD_CONSUMER_PURCHASE_COMPLETED carry the result. */
    fun completePayment(context: Context, paymentType: PaymentDetails.PaymentType): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        viewModelScope.launch {
            // The product is captured once, so the whole request describes one product even if the
            // selection changes while the call runs.
            val bought = product
            // Televend purchases are recorded under the vending session id, and Fenlarex purchases
            // under the authorized transaction id.
            val id = if (coolerType == CoolerType.TELEVEND) vendingSessionId else transactionId
            val body = call {
                service.addConsumerPurchase(TalmeRoAddConsumerPurchaseRequest(
                    coolerId = serialNumber,
                    coolerType = coolerType.value,
                    currencyCode = currency.currencyCode,
                    deviceId = deviceId,
                    paymentMethod = paymentType.name,
                    products = listOf(ProductForPurchase(bought.productId, bought.productSKU, 1, bought.productPrice,
                        bought.referenceId, bought.depositAmount)),
                    resource = context.packageName,
                    totalAmountCharged = amount(),
                    transactionId = id,
                    uniqueDeviceId = productDetails?.televendMachineId ?: qrCode,
                    walletType = if (paymentType == PaymentDetails.PaymentType.GOOGLEPAY) paymentType.name else null,
                    couponCode = selectedProduct?.promoName,
                    uniqueId = productDetails?.televendMachineId,
                    cardId = getSelectedCardId()
                ))
            }
            // A failed call and a body with success false both count as failure.
            val success = body?.success == true
            result.value = success
            paymentEvent.value = Pair(ViewModelEvent.ADD_CONSUMER_PURCHASE_COMPLETED, success)
            // Only a failed Fenlarex purchase is cancelled; a failed Televend purchase is not.
            if (!success && coolerType == CoolerType.FENLAREX) cancelTransaction()
        }
        return result
    }

    /** Cancels the transaction; cancellationResult gets (cancelled, server message). */
    private fun cancelTransaction() {
        viewModelScope.launch {
            val body = call { service.cancelTransaction(TalmeRoCancelTransactionRequest(deviceId, transactionId, false)) }
            // A failed call gives (false, null).
            cancellationResult.value = Pair(body?.success == true, body?.message)
        }
    }

    fun getCards(): LiveData<Pair<Boolean, List<Card>>> {
        val result = MutableLiveData<Pair<Boolean, List<Card>>>()
        viewModelScope.launch {
            val body = call { service.fetchStoredPayment(EmptyBodyRequest) }
            // The gateway changes only on a successful answer; otherwise it keeps its previous
            // name, which starts as an empty string.
            body?.let { paymentGateway = PaymentGateway(it.paymentGateway) }
            // A failure gives (false, empty list), so observers can tell a failed load from an
            // account with no cards.
            result.value = Pair(body != null, body?.cardList ?: emptyList())
        }
        return result
    }

    fun deleteCard(cardId: String): LiveData<CardResult.DeleteStatus> {
        val result = MutableLiveData<CardResult.DeleteStatus>()
        viewModelScope.launch {
            // This call has its own try instead of using call, because its answer has no body;
            // only isSuccessful counts.
            val ok = try { service.deleteCard(DeleteCardRequest(cardId)).isSuccessful } catch (e: Exception) { false }
            result.value = if (ok) CardResult.DeleteStatus.SUCCESS else CardResult.DeleteStatus.FAILURE
        }
        return result
    }

    /** Starts adding a card: the answer holds the card page (redirect, success and fail URLs) and its token. */
    fun submitPayment(cardId: String?): LiveData<Pair<AddPaymentResponse?, Boolean>> {
        val result = MutableLiveData<Pair<AddPaymentResponse?, Boolean>>()
        viewModelScope.launch {
            val body = call { service.addPayment(AddPaymentRequest(deviceId)) }
            result.value = Pair(body, body?.success == true)
        }
        return result
    }

    /** Confirms the card added on the card page (its token). */
    fun confirmPayment(token: String): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        viewModelScope.launch {
            // The result is true only if the token is confirmed and the body's success flag is
            // true.
            val body = call { service.fetchAliasPayment(FetchAliasPaymentRequest(token, deviceId)) }
            result.value = body?.success == true
        }
        return result
    }

    /** The body of a successful answer, else null (also when the call fails). */
    private suspend fun <T> call(request: suspend () -> retrofit2.Response<T>): T? = try {
        // Any exception thrown by the request becomes null, for example a network or parsing
        // error.
        val response = request()
        // A non-2xx status gives null even if the server sent a body.
        if (response.isSuccessful) response.body() else null
    } catch (e: Exception) {
        null
    }

    private companion object {
        /**
         * This value is sent as the API version in the home screen, product list and Google Pay
         * requests.
         */
        const val API_VERSION = 1.0
    }
}

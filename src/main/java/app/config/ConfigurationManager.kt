/*
 * Holds the app's remote configuration as a process-wide singleton and exposes it through LiveData
 * and ObservableState fields. On first access it publishes the stored configuration and registers
 * a network callback. That callback calls fetchFromServer on every newly available network,
 * requesting the configuration for the stored country and, for a logged-in user, the profile
 * consents. Every configuration, stored or fetched, passes through publishConfiguration, which
 * persists changed ones, updates remote feature flags and calls applyResponse. applyResponse
 * derives maintenance, kill switch and forced logout signals only for server responses, then posts
 * the URLs and QR template.
 */
package app.config

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.appsync.AppSyncManager
import app.club.UserProfileConsentsQuery
import app.flags.FeatureFlags
import apicall.ApiCallbacks
import responses.ApolloResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import state.CallResult
import state.ObservableState
import com.apollographql.apollo.exception.ApolloException
import com.galrevik.stories.Logger2
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.DeepLinkManager
import com.galrevik.stories.SharedPrefs
import com.galrevik.stories.api.ConfigurationResponse
import com.galrevik.stories.api.NetworkConnectionInterceptor
import com.galrevik.stories.api.StoriesApi
import java.net.SocketTimeoutException
import app.api.model.isUpdateRequired
import app.api.model.isWithinFiveMinutes

internal object ConfigurationManager {
    /**
     * Exposes the object to Java callers as a static field.
     */
    @JvmField
    val instance = this
    /**
     * Signals posted by applyResponse; the hard and global types share a condition and differ only
     * by the response's isForCountry flag.
     */
    enum class KillSwitchType {
        SOFT_KILL_SWITCH,
        HARD_KILL_SWITCH,
        GLOBAL_KILL_SWITCH,
        TIME_DRIFT
    }
    private val configuration = MutableLiveData<ConfigurationResponse>()
    val sharedConfiguration: LiveData<ConfigurationResponse>
        get() = configuration
    val killSwitch = MutableLiveData<KillSwitchType>()
    val maintenance = MutableLiveData<Boolean>()
    val forcedLogout = ObservableState<Boolean>()
    val qrTemplate = MutableLiveData<String>()
    private val privacyPolicy = MutableLiveData<String>()
    val sharedPrivacyPolicy: LiveData<String>
        get() = privacyPolicy
    private val termsUrl = MutableLiveData<String>()
    val sharedTermsUrl: LiveData<String>
        get() = termsUrl
    private val faqUrl = MutableLiveData<String>()
    val sharedFaqUrl: LiveData<String>
        get() = faqUrl
    /**
     * Outcome of each load. The Boolean is true when a configuration was applied as new or came
     * from the server, and false when it was null, invalid or failed. Nothing is posted for an
     * unchanged stored configuration.
     */
    private val fetchResult = ObservableState<CallResult<Boolean>>()
    val sharedFetchResult: ObservableState<CallResult<Boolean>>
        get() = fetchResult

    private val loading = MutableLiveData<Boolean>()
    val sharedLoading: LiveData<Boolean>
        get() = loading
    /**
     * Only stored and returned by isPaused and setPaused; nothing in this object reads it.
     */
    private var isPaused = false

    /**
     * Retrofit callback for the configuration request; a success marks the body as server-sourced
     * before publishing, so applyResponse runs the kill switch checks.
     */
    class ConfigurationCallback : Callback<ConfigurationResponse> {
        override fun onResponse(call: Call<ConfigurationResponse>, response: Response<ConfigurationResponse>) {
            val configurationResponse = response.body() as ConfigurationResponse?
            if (!response.isSuccessful() || configurationResponse == null) {
                // A non-2xx status or an empty body is treated like a network failure and ends as
                // an ERROR result.
                onFailure(call, Throwable("Configuration load did not work. There was an error."))
                return
            }
            configurationResponse.isFromServer = true
            publishConfiguration(configurationResponse)
        }

        override fun onFailure(call: Call<ConfigurationResponse>, throwable: Throwable) {
            // Nothing is published here, so the previously applied configuration stays in effect;
            // only the fetch result changes.
            Logger2.error("[Configuration]", throwable, "Error getting configuration from server old configuration is still treated as valid")

            // No connectivity and socket timeouts map to ERROR_NO_INTERNET; every other throwable
            // maps to ERROR.
            if (throwable is NetworkConnectionInterceptor.NoConnectivityException
                || throwable is SocketTimeoutException
            ) {
                sharedFetchResult.postValue(CallResult(CallResult.ResourceStatus.ERROR_NO_INTERNET, false, throwable))
            } else {
                sharedFetchResult.postValue(CallResult(CallResult.ResourceStatus.ERROR, false, throwable))
            }
        }
    }

    /**
     * Copies the user's consents into SharedPrefs when the query returns a non-empty list; null or
     * empty lists are only logged as failures.
     */
    class ConsentsCallback : ApiCallbacks.QueryCallback<UserProfileConsentsQuery.Data>() {
        override fun onFailure(e: ApolloException) {
            Logger2.error("[Configuration]", e, "onFailure: ", e.message)
        }

        override fun onResponse(response: ApolloResponse<UserProfileConsentsQuery.Data>) {
            val consents = response.data()!!.profilePersonalInfo?.consents
            if (consents == null) {
                onFailure(ApolloException("Consents received are null while reading them with Configuration!"))
            } else if (consents.isEmpty()) {
                onFailure(ApolloException("Consents received are empty while reading them with Configuration!"))
            } else {
                SharedPrefs.getInstance().applyOtherConsents(response.data()!!.profilePersonalInfo!!.consents as List<UserProfileConsentsQuery.Consent2>)
            }
        }
    }

    class NetworkAvailabilityCallback : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // Refetch the configuration as soon as a network becomes available
            fetchFromServer(SharedPrefs.getInstance().country)
        }
    }

    private fun applyResponse(configurationResponse: ConfigurationResponse) {
        // Update the current QR template first
        DeepLinkManager.getInstance().setCurrentTemplate(configurationResponse.qrTemplate)

        // If response is loaded from Server then we operate kill switches logic otherwise default to regular flow
        if (configurationResponse.isFromServer) {
            // Maintenance short-circuits the checks, so no kill switch or forced logout is
            // evaluated while it is on.
            if (configurationResponse.isInMaintenanceMode) {
                // If config is under maintenance no need to check for further
                maintenance.postValue(true)
            } else {
                maintenance.postValue(false)
                // Checks run in priority order: minimum version, then current version if its
                // prompt was not yet shown, then forced logout, then clock drift. Only the first
                // matching branch posts a signal.
                if (CokeApplication.application.isUpdateRequired(configurationResponse.minVersion)) {
                    // Show Hard Kill Switch, which has higher priority than Soft Kill Switch
                    val switchType = if (configurationResponse.isForCountry) {
                        KillSwitchType.HARD_KILL_SWITCH
                    } else {
                        KillSwitchType.GLOBAL_KILL_SWITCH
                    }
                    killSwitch.postValue(switchType)
                } else if (CokeApplication.application.isUpdateRequired(configurationResponse.currentVersion) && !SharedPrefs.getInstance().isShownForVersion(configurationResponse.currentVersion)) {
                    // Show Soft Kill Switch, which has lower priority than Hard Kill Switch

                    if (isLogoutRequired(configurationResponse.forcedLogoutTimestamp.toLong())) {
                        // With a soft kill switch the forced logout is only recorded in
                        // SharedPrefs, not posted to forcedLogout.
                        SharedPrefs.getInstance().setForcedLogoutSet(true)
                    }
                    killSwitch.postValue(KillSwitchType.SOFT_KILL_SWITCH)
                } else {
                    if (isLogoutRequired(configurationResponse.forcedLogoutTimestamp.toLong())) {
                        SharedPrefs.getInstance().setForcedLogoutSet(true)
                        forcedLogout.postValue(true)
                    } else {
                        // Clock drift is checked only when no update or forced logout applies;
                        // TIME_DRIFT is posted when isWithinFiveMinutes is false for the server
                        // time.
                        if (!configurationResponse.currentServerTime.toLong().isWithinFiveMinutes()) {
                            killSwitch.postValue(KillSwitchType.TIME_DRIFT)
                        }
                    }
                }
            }
        }

        // Update the ui
        configuration.postValue(configurationResponse)
        // Unlike the checks above, these values are posted whether the configuration came from
        // storage or from the server.
        qrTemplate.postValue(configurationResponse.qrTemplate)
        termsUrl.postValue(configurationResponse.termsAndConditionsUrl)
        privacyPolicy.postValue(configurationResponse.privacyPolicyUrl)
        faqUrl.postValue(configurationResponse.faqUrl)
    }

    /**
     * Example: a logged-in user with forcedTimestamp 1000 and a last login of 900 gives true. A
     * timestamp of 0, or one not newer than the last login, gives false.
     */
    private fun isLogoutRequired(forcedTimestamp: Long): Boolean {
        // 1. User is Logged in
        // 2. Forced Timestamp is non zero
        // 3. Forced Timestamp > Last login timestamp
        return AppSyncManager.isUserLoggedIn() && forcedTimestamp != 0L && forcedTimestamp > SharedPrefs.getInstance().lastLoginTimestamp
    }

    /**
     * Runs from init, so observers see the cached configuration before any server reply; a null
     * stored value yields a SUCCESS false result.
     */
    private fun loadFromStorage() {
        Logger2.info("[Configuration]", "Configuration load request from STORAGE active country is : ", SharedPrefs.getInstance().country)

        val configurationResponse = SharedPrefs.getInstance().configuration
        // Marking it as not from the server makes applyResponse skip the maintenance and kill
        // switch logic for cached data.
        configurationResponse?.isFromServer = false
        publishConfiguration(configurationResponse)
    }

    private fun registerNetworkCallback() {
        (CokeApplication.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .registerNetworkCallback(NetworkRequest.Builder().build(), NetworkAvailabilityCallback())
    }

    /**
     * Only toggles the shared loading flag; nothing in this object calls startLoading or
     * stopLoading.
     */
    fun stopLoading() {
        loading.postValue(false)
    }

    fun startLoading() {
        loading.postValue(true)
    }

    fun publishConfiguration(configurationResponse: ConfigurationResponse?) {
        when {
            configurationResponse == null -> {
                // Did not retrieve a valid configuration
                Logger2.error("[Configuration]", null, "Configuration from server fetched is null")
                sharedFetchResult.postValue(CallResult(CallResult.ResourceStatus.SUCCESS, false))
            }
            // A configuration that differs from the stored one is saved, feature flags are
            // updated, it is applied, and SUCCESS true is posted. Validity is checked only for a
            // configuration equal to the stored one.
            configurationResponse != SharedPrefs.getInstance().configuration -> {
                Logger2.info("[Configuration]", "Configuration fetched is new : ", configurationResponse.toString())
                // We operate on the SharedPrefs independently if it is a server response or valid response or how it is retrieved
                SharedPrefs.getInstance().configuration = configurationResponse
                FeatureFlags.getInstance().setRemoteDisabled(configurationResponse.disabledFeatures)
                applyResponse(configurationResponse)
                sharedFetchResult.postValue(CallResult(CallResult.ResourceStatus.SUCCESS, true))
            }
            !configurationResponse.isValid -> {
                Logger2.error("[Configuration]", null, "Configuration fetched is not valid")
                sharedFetchResult.postValue(CallResult(CallResult.ResourceStatus.SUCCESS, false))
            }
            else -> {
                // An unchanged configuration is applied again so its signals are re-evaluated, but
                // SUCCESS true is posted only when it came from the server.
                Logger2.info("[Configuration]", "Configuration fetched is same : ", configurationResponse.toString())
                applyResponse(configurationResponse)
                FeatureFlags.getInstance().setRemoteDisabled(configurationResponse.disabledFeatures)
                if (configurationResponse.isFromServer) {
                    sharedFetchResult.postValue(CallResult(CallResult.ResourceStatus.SUCCESS, true))
                }
            }
        }
    }

    fun isPaused(): Boolean = isPaused

    fun setPaused(paused: Boolean) {
        isPaused = paused
    }

    fun fetchFromServer(country: String) {
        Logger2.info("[Configuration]", "Configuration load request from SERVER for country : ", country)

        // Results arrive through ConfigurationCallback and ConsentsCallback rather than as a
        // return value.
        StoriesApi.getInstance().getConfiguration(country, ConfigurationCallback())
        if (AppSyncManager.isUserLoggedIn()) {
            AppSyncManager.getInstance().fetchAll(ConsentsCallback())
        }
    }

    /**
     * Runs on first access of the object. Storage is read before registering, so cached values are
     * posted ahead of any network-triggered fetch.
     */
    init {
        // Read from storage first
        loadFromStorage()

        // Register for network callbacks so we retrieve data as soon as we get Online
        registerNetworkCallback()
    }
}

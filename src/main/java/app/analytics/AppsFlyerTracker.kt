/*
 * Turns the app's tracking callbacks into AppsFlyer in-app events, each with a fixed event name
 * and a parameter map. Every event's map starts from buildBaseParams. That method reads the
 * country, advertising id, hashed id and user age from SharedPrefs, so a value shows up in an
 * event only if it was stored before the event is logged. fetchAdvertiserIdAsync stores the
 * advertising id in the background, setUserId and setUserAge store the other two, and
 * onContextEvent clears age and advertising id. Consent events add four consent flags as
 * "true"/"false" strings and, where one is available, an entry point.
 */
package app.analytics

import android.content.Context
import android.widget.Toast

import com.appsflyer.AppsFlyerLib
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.SharedPrefs
import com.galrevik.stories.Logger2
import com.galrevik.stories.analytics.model.PrizeTrackingData
import com.galrevik.stories.main.EntryPointData
import com.galrevik.stories.model.Currency
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.gson.Gson

import app.res2.ResourceIdsL

import com.google.android.gms.ads.identifier.AdvertisingIdClient

import java.util.HashMap
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AppsFlyerTracker: TrackingListener {

    override fun trackScreenDetails(
        context: Context,
        screenName: ScreenName,
        source: String?,
        sourceId: String?,
        gameId: String?,
        campaign: String?,
        isNonGated: String
    ) {
        val params = buildBaseParams()
        // A null gameId or campaign is stored as a null map value. onTrackingStatusChanged instead
        // skips its null fields.
        params.put("game_id", gameId)
        params.put("campaign", campaign)
        AppsFlyerLib.getInstance().logEvent(context, "game_details_play_button", params)
    }

    override fun onConsentsSaved(context: Context, consents: HashMap<String, Boolean>) {
        val params = buildConsentParams(consents)
        // The entry point comes from the one saved in SharedPrefs, not from a parameter, so
        // nothing is added if none was saved.
        addCurrentEntryPoint(params)

        AppsFlyerLib.getInstance().logEvent(context, "verify_after_register", params)
    }

    override fun onAppLaunch(context: Context) {
        AppsFlyerLib.getInstance().logEvent(context, "verify_after_login", buildBaseParams())
    }

    override fun onContextEvent(context: Context) {
        // After this, later events carry user_age "-" and no advertiser_id until
        // fetchAdvertiserIdAsync stores a new id.
        resetUserAge(context)
        clearPreferences()
    }

    override fun onEventDataUpdate(context: Context, data: PrizeTrackingData) {
        val params = buildBaseParams()
        params.put("type", data.type)
        params.put("configuration_id", data.configurationId)
        params.put("flow", data.flow)
        params.put("status", data.status)
        AppsFlyerLib.getInstance().logEvent(context, "prize_draw_participation", params)
    }

    override fun onTrackingStatusChanged(
        context: Context,
        url: String?,
        currencies: List<Currency>?,
        campaign: String?,
        trackingStatus: String
    ) {
        val params = buildBaseParams()
        url?.let { params.put("url", it) }
        currencies?.let {
            // The currency map is turned into one JSON string by Gson, so the whole map travels as
            // a single event value.
            val trackingData: HashMap<String, Int> = Currency.getTrackingData(it)
            params.put("earned_currencies", Gson().toJson(trackingData))
        }
        campaign?.let { params.put("campaign", it) }
        params.put("status", trackingStatus)
        AppsFlyerLib.getInstance().logEvent(context, "unlock_qr_code", params)
    }

    override fun onConsentsChanged(context: Context, consents: HashMap<String, Boolean>) {
        val params = buildConsentParams(consents)
        addCurrentEntryPoint(params)

        AppsFlyerLib.getInstance().logEvent(context, "register", params)
    }

    override fun onIdsChanged(context: Context, points: Int?, currencyIds: List<Currency>?) {
        val params = buildBaseParams()
        // A null point count is stored as a null value. A null currency list becomes an empty
        // list, so earned_currencies is always put.
        params.put("earned_club_points", points)
        params.put(
            "earned_currencies",
            Gson().toJson(Currency.getTrackingData(currencyIds ?: emptyList()))
        )
        AppsFlyerLib.getInstance().logEvent(context, "club_enrollment", params)
    }

    override fun onMainEvent(context: Context, entryPointData: EntryPointData?) {
        val params = buildBaseParams().apply {
            entryPointData?.let { putEntryPoint(this, it) }
        }
        // The application context is passed here, while the other events pass the caller's context
        // as given.
        AppsFlyerLib.getInstance().logEvent(context.applicationContext, "af_purchase", params)
    }

    override fun onOpen(context: Context) {
        // Passing null as the customer user id clears it on the AppsFlyer instance.
        setCustomerUserId2(context, null)
    }

    override fun onScreenEvent(context: Context, screenName: ScreenName, data: PrizeTrackingData) {
        val params = buildBaseParams()
        params.put("type", data.type)
        params.put("configuration_id", data.configurationId)
        params.put("prize_id", data.prizeId)
        params.put("status", data.status)
        AppsFlyerLib.getInstance().logEvent(context, "redemption", params)
    }

    override fun onScreenDataEvent(
        context: Context,
        screenName: ScreenName,
        data: PrizeTrackingData
    ) {
        val params = buildBaseParams()
        params.put("type", data.type)
        params.put("configuration_id", data.configurationId)
        params.put("prize_id", data.prizeId)
        params.put("flow", data.flow)
        AppsFlyerLib.getInstance().logEvent(context, "redemption_button", params)
    }

    override fun onConsentsDiff(
        context: Context,
        entryPointData: EntryPointData?,
        newConsents: HashMap<String, Boolean>,
        previousConsents: HashMap<String, Boolean>
    ) {
        val params = buildConsentParams(newConsents)
        // A key missing from either map counts as false. For example, previous {marketing=true}
        // and new {} give marketing "false", marketingPrevious "true" and every other flag
        // "false".
        params.put("ccaGeoLocationPrevious", (previousConsents["ccaGeoLocation"] ?: false).toString())
        params.put("ccaProfilingPrevious", (previousConsents["ccaProfiling"] ?: false).toString())
        params.put("marketingPrevious", (previousConsents["marketing"] ?: false).toString())
        params.put("ccaRemarketingPrevious", (previousConsents["ccaRemarketing"] ?: false).toString())
        // The screen name is always the privacy settings screen, whatever screen triggered the
        // diff.
        params.put("screen_name", ScreenName.PRIVACY_SETTINGS_SCREEN.screenName)
        entryPointData?.let { putEntryPoint(params, it) }
        AppsFlyerLib.getInstance().logEvent(context, "consents_status", params)
    }

    /**
     * This only stores or removes the hashed id used in event params. The AppsFlyer customer user
     * id is set separately through setCustomerUserId2.
     */
    fun setUserId(uid: String?) {
        if (uid == null) {
            clearUserData()
        } else {
            SharedPrefs.getInstance().setAppsFlyerUuid(uid)
        }
    }

    fun clearUserData() {
        SharedPrefs.getInstance().removeAppsFlyerUuid()
    }

    fun setCustomerUserId2(context: Context, uid: String?) {
        val appsFlyerLib: AppsFlyerLib = AppsFlyerLib.getInstance()
        appsFlyerLib.setCustomerUserId(uid)
    }

    fun setUserAge(context: Context, age: String) {
        SharedPrefs.getInstance().setAppsFlyerUserAge(age)
    }

    fun resetUserAge(context: Context) {
        // "-" is also the fallback in getUserAge, so a reset age and an age that was never set
        // look the same in events.
        SharedPrefs.getInstance().setAppsFlyerUserAge("-")
    }

    private fun buildConsentParams(consents: HashMap<String, Boolean>): HashMap<String, Any?> {
        return buildBaseParams().apply {
            put("ccaGeoLocation", (consents["ccaGeoLocation"] ?: false).toString())
            put("ccaProfiling", (consents["ccaProfiling"] ?: false).toString())
            put("marketing", (consents["marketing"] ?: false).toString())
            // Each absent consent key is reported as "false", so all four keys are always present.
            put("ccaRemarketing", (consents["ccaRemarketing"] ?: false).toString())
        }
    }

    private fun buildBaseParams(): HashMap<String, Any?> {
        // advertiser_id
        val advertiserId = getAdvertiserId()
        // country_code is always put, even when the stored country is null. advertiser_id and
        // hashedUUID are added only when stored.
        return hashMapOf<String, Any?>("country_code" to SharedPrefs.getInstance().country)
            .apply {
            advertiserId?.let { put("advertiser_id", it) }

            // hashedUUID
            SharedPrefs.getInstance().appsFlyerUuid?.let {
                put("hashedUUID", it)
            }

            // USER_AGE
            put("user_age", getUserAge())
        }
    }

    private fun getAdvertiserId(): String? =
        SharedPrefs.getInstance().appsFlyerAdvertiserId

    private fun getUserAge(): String =
        SharedPrefs.getInstance().appsFlyerUserAge ?: "-"

    fun clearPreferences() {
        SharedPrefs.getInstance().removeAppsFlyerAdvertiserId()
    }

    private fun addCurrentEntryPoint(params: HashMap<String, Any?>) {
        SharedPrefs.getInstance().exploreEntryPoint?.let {
            putEntryPoint(params, it)
        }
    }

    private fun putEntryPoint(params: HashMap<String, Any?>, entryPointData: EntryPointData) {
        params["entry_point"] = entryPointData.entryPoint.name.lowercase(Locale.ROOT)
        // entry_point_id is added only when the entry point carries an id.
        entryPointData.entryPointId?.let { params["entry_point_id"] = it }
    }

    // Stores the advertising id when Play Services is available, otherwise shows a notice
    fun fetchAdvertiserIdAsync() {
        val tag = "[AppsFlyerTracker]"
        // The availability check runs on the calling thread. The id lookup itself blocks, so it
        // runs on the IO dispatcher.
        val resultCode = GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(CokeApplication.application)
        if (resultCode == ConnectionResult.SUCCESS) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val advertisingId =
                        AdvertisingIdClient.getAdvertisingIdInfo(CokeApplication.application).id
                    // Events built before this assignment finishes lack advertiser_id. On failure,
                    // the previously stored id is left unchanged.
                    SharedPrefs.getInstance().appsFlyerAdvertiserId = advertisingId
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger2.logError(tag, e, "setAppsFlyerAdvertiserId exception = ${e.message}")
                }
            }
        } else {
            // The Toast is posted on the main dispatcher because Toasts must be shown from the UI
            // thread.
            CoroutineScope(Dispatchers.Main).launch {
                val message = ResourceIdsL.google_play_services_unavailable
                Toast.makeText(CokeApplication.application, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

}

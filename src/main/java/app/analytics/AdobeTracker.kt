/*
 * Turns app events into experience events and sends them through the Edge SDK. Most handlers
 * follow the same pattern: read the stored hashed id, register it as an authenticated identity,
 * then build a HashMap. That map holds application info, an event-specific block and the shared
 * custom block from buildContextData. Each handler then sets eventType and passes the map to
 * sendEvent. SharedPrefs is the shared state: onTokenReceived writes the hashed id that later
 * handlers read, so events before a token arrives carry a null id. onActivityCreated differs: it
 * skips the identity update and copies string extras from a bundle into the event.
 */
package app.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.adobe.marketing.mobile.Edge
import com.adobe.marketing.mobile.ExperienceEvent
import com.adobe.marketing.mobile.edge.consent.Consent
import com.adobe.marketing.mobile.edge.identity.AuthenticatedState
import com.adobe.marketing.mobile.edge.identity.Identity
import com.adobe.marketing.mobile.edge.identity.IdentityItem
import com.adobe.marketing.mobile.edge.identity.IdentityMap
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.Logger2
import com.galrevik.stories.SharedPrefs
import com.galrevik.stories.analytics.model.ClubUserStatusChangeTrackingData
import com.galrevik.stories.analytics.model.PrizeTrackingData
import com.galrevik.stories.model.Currency
import com.google.gson.Gson
import java.util.Locale
import app.api.model.getAppVersion
import app.api.model.getLanguageCode

/**
 * A singleton, so each TrackingListener callback shares the same helpers and reads the same
 * SharedPrefs values.
 */
object AdobeTracker : TrackingListener {
    // Drops every identity stored under the hashed KOC id namespace
    private fun removeHashedIdentities(identities: IdentityMap) {
        // The map comes from the Identity.getIdentities callback, so each matching item is removed
        // under the same namespace it was stored with.
        identities.getIdentityItemsForNamespace("hashedKocid").forEach {
            Identity.removeIdentity(it, "hashedKocid")
        }
    }

    /**
     * The label comes from the package manager and the version from the application object, so
     * every event carries the same pair.
     */
    private fun buildApplicationInfo(context: Context): Map<String, Any> {
        val name = context.applicationInfo.loadLabel(context.packageManager).toString()
        val app = CokeApplication.application
        val version = app.getAppVersion()
        return mapOf(
            "name" to name,
            "version" to version
        )
    }

    /**
     * Returned mutable so handlers can add a "loyalty" or "Redemption" block beside the attributes
     * and identities. A null kocid is kept as a null value under "hashedKocid".
     */
    private fun buildContextData(kocid: String?): MutableMap<String, Any> {
        return mutableMapOf(
            "customAttributes" to mapOf(
                "countryCode" to SharedPrefs.getInstance().country,
                "language" to getLanguageCode()
            ),
            "Identities" to mapOf(
                "hashedKocid" to kocid
            )
        )
    }

    /**
     * The null second argument means no response callback is registered, so the result of the send
     * is not observed here.
     */
    private fun sendEvent(map: HashMap<String, Any>) {
        val event = ExperienceEvent.Builder()
            .setXdmSchema(map)
            .build()

        Edge.sendEvent(event, null)
    }

    @JvmStatic
    fun updateCollectConsent() {
        // The marketing flag is mapped to "y" when true and "n" otherwise, so the collect consent
        // always gets one of these two values.
        Consent.update(
            mapOf("consents" to mapOf("collect" to mapOf("val" to if (SharedPrefs.getInstance().isConsentMarketing) "y" else "n")))
        )
    }

    private fun updateHashedKocid(kocid: String?) {
        // A null id is logged and skipped. Events still go out afterwards, only without a
        // refreshed identity.
        if (kocid == null) {
            Logger2.logError("[AdobeTracker]", Throwable("hashedKocId received from backend is null"))
            return
        }
        val identities = IdentityMap()
        // Marked authenticated and not primary. The namespace string must match the one
        // removeHashedIdentities clears.
        identities.addItem(
            IdentityItem(kocid, AuthenticatedState.AUTHENTICATED, false),
            "hashedKocid"
        )

        Identity.updateIdentities(identities)
    }

    override fun trackScreenDetails(
        context: Context,
        screenName: ScreenName,
        name: String?,
        elementType: String?,
        gameId: String?,
        campaign: String?,
        isNonGated: String
    ) {
        // toBoolean is true only for "true", ignoring case, so "TRUE" skips tracking while "yes"
        // or "1" is still tracked.
        if (isNonGated.toBoolean()) {
            return
        }

        // Read before building the map so the same value feeds both the identity update and the
        // "Identities" block.
        val kocid = SharedPrefs.getInstance().adobeKocid

        updateHashedKocid(kocid)

        val map = HashMap<String, Any>()
        val applicationInfo = buildApplicationInfo(context)
        map["application"] = applicationInfo

        // A null elementType becomes an empty string after lowercasing, while a null name or
        // gameId stays null in the map.
        map["web"] = mapOf(
            "webInteraction" to mapOf(
                "name" to name,
                "type" to "other",
                "_cocacola" to mapOf(
                    "elementType" to elementType?.lowercase(Locale.ROOT).orEmpty(),
                    "eventName" to "game_details_play_button",
                    "gameId" to gameId
                ),
                "linkClicks" to mapOf(
                    "value" to 1
                )
            ),
            "webPageDetails" to mapOf("name" to screenName.screenName)
        )

        // A missing campaign is sent as an empty string rather than dropped.
        map["marketing"] = mapOf("campaignName" to campaign.orEmpty())

        val contextData = buildContextData(kocid)

        map["_cocacola"] = contextData
        map["eventType"] = "web.webInteraction.linkClicks"

        sendEvent(map)
    }

    override fun onTokenReceived(context: Context, hashedKocid: String?, token: String) {
        // Stored before the update, so every later handler reads this value from SharedPrefs and
        // re-registers it.
        SharedPrefs.getInstance().adobeKocid = hashedKocid
        updateHashedKocid(hashedKocid)
    }

    override fun onConsentsSaved(
        context: Context,
        consents: HashMap<String, Boolean>
    ) {
        val kocid = SharedPrefs.getInstance().adobeKocid

        updateHashedKocid(kocid)

        val map = HashMap<String, Any>()
        val applicationInfo = buildApplicationInfo(context)
        map["application"] = applicationInfo
        // Only the shared application and custom blocks are sent under the "registration" type.
        map["eventType"] = "registration"

        val contextData = buildContextData(kocid)

        map["_cocacola"] = contextData

        sendEvent(map)
    }

    override fun onAppLaunch(context: Context) {
        val kocid = SharedPrefs.getInstance().adobeKocid

        updateHashedKocid(kocid)

        val map = HashMap<String, Any>()
        val applicationInfo = buildApplicationInfo(context)
        map["application"] = applicationInfo
        // Each app launch is reported with the "login" type, carrying the stored id.
        map["eventType"] = "login"

        val contextData = buildContextData(kocid)

        map["_cocacola"] =
            contextData

        sendEvent(map)
    }

    override fun onContextEvent(context: Context) {
        // getIdentities answers through a callback, so the removal happens after the current
        // identities have been fetched.
        Identity.getIdentities { identities ->
            removeHashedIdentities(identities)
        }
    }

    override fun onUserDataUpdate(context: Context, data: ClubUserStatusChangeTrackingData) {
        val kocid = SharedPrefs.getInstance().adobeKocid

        updateHashedKocid(kocid)

        val map = HashMap<String, Any>()
        val applicationInfo = buildApplicationInfo(context)
        map["application"] = applicationInfo

        val contextData = buildContextData(kocid)
        // Old and new tier id and order are sent side by side with status and earned points.
        contextData["loyalty"] = mapOf(
            "oldTierId" to data.oldClubTierId,
            "oldTierOrder" to data.oldClubTierOrder,
            "tierId" to data.clubTierId,
            "tierOrder" to data.clubTierOrder,
            "status" to data.status,
            "earnedPoints" to data.earnedClubPoints
        )

        map["_cocacola"] = contextData
        map["eventType"] = "club_tier_update"

        sendEvent(map)
    }

    override fun onIdsChanged(context: Context, earnedPoints: Int?, currencies: List<Currency>?) {
        val kocid = SharedPrefs.getInstance().adobeKocid

        updateHashedKocid(kocid)

        val map = HashMap<String, Any>()

        val applicationInfo = buildApplicationInfo(context)

        map["application"] = applicationInfo

        // A null currency list is treated as empty before conversion.
        val coins =
            Currency.getTrackingData(currencies ?: emptyList())

        // The cast to a nullable value type lets a null earnedPoints go into the map. The
        // currencies go in as a single JSON string built by Gson, not as a nested map.
        val contextData = buildContextData(kocid)
        (contextData as MutableMap<String, Any?>)["loyalty"] =
            mapOf(
                "earnedPoints" to earnedPoints,
                "earnedCurrencies" to Gson().toJson(coins)
            )

        map["_cocacola"] = contextData

        map["eventType"] = "club_enrollment"

        sendEvent(map)
    }

    override fun onScreenEvent(
        context: Context,
        screenName: ScreenName,
        data: PrizeTrackingData
    ) {
        val kocid = SharedPrefs.getInstance().adobeKocid

        updateHashedKocid(kocid)

        val map = HashMap<String, Any>()

        val applicationInfo = buildApplicationInfo(context)

        map["application"] = applicationInfo

        // Locale.ROOT keeps the lowercasing independent of the device language, so "COUPON" always
        // becomes "coupon".
        val eventCode = data.type.lowercase(Locale.ROOT)

        map["web"] = mapOf(
            "webInteraction" to mapOf(
                "name" to "Redemption Complete",
                "type" to "other",
                "_cocacola" to mapOf(
                    "elementType" to eventCode,
                    "eventName" to "redemption"
                ),
                "linkClicks" to mapOf(
                    "value" to 1
                )
            ),
            "webPageDetails" to mapOf("name" to screenName.screenName)
        )

        // The redemption details are added to the shared custom block under "Redemption", next to
        // "customAttributes" and "Identities".
        val contextData = buildContextData(kocid)

        (contextData as MutableMap<String, Any>)["Redemption"] = mapOf(
            "configurationId" to data.configurationId,
            "prizeId" to data.prizeId,
            "status" to data.status
        )

        map["_cocacola"] = contextData

        map["eventType"] = "web.webInteraction.linkClicks"

        sendEvent(map)
    }

    override fun onScreenDataEvent(
        context: Context,
        screenName: ScreenName,
        data: PrizeTrackingData
    ) {
        val kocid = SharedPrefs.getInstance().adobeKocid

        updateHashedKocid(kocid)

        val map = HashMap<String, Any>()
        val applicationInfo = buildApplicationInfo(context)
        map["application"] = applicationInfo

        // Same lowercasing as onScreenEvent. This value marks a started redemption, not a
        // completed one.
        val eventName = data.type.lowercase(Locale.ROOT)

        map["web"] = mapOf(
            "webInteraction" to mapOf(
                "name" to "Redemption Started",
                "type" to "other",
                "_cocacola" to mapOf(
                    "elementType" to eventName,
                    "eventName" to "redemption_button"
                ),
                "linkClicks" to mapOf(
                    "value" to 1
                )
            ),
            "webPageDetails" to mapOf("name" to screenName.screenName)
        )

        // The "Redemption" block has the same shape as in onScreenEvent, so the start and
        // completion events can be matched on prizeId and configurationId.
        val contextData = buildContextData(kocid)

        (contextData as MutableMap<String, Any>)["Redemption"] = mapOf(
            "configurationId" to data.configurationId,
            "prizeId" to data.prizeId,
            "status" to data.status
        )

        map["_cocacola"] = contextData
        map["eventType"] = "web.webInteraction.linkClicks"

        sendEvent(map)
    }

    override fun onActivityCreated(activity: Activity, screenName: ScreenName, bundle: Bundle) {
        val map = HashMap<String, Any>()
        val applicationInfo = buildApplicationInfo(activity.applicationContext)

        map["application"] = applicationInfo

        // Copies every string extra of the bundle into the event
        val actionIterator = bundle.keySet().iterator()

        // Keys are copied after "application" is set, so a string extra of that name replaces it.
        // "web", "_cocacola" and "eventType" are written afterwards and so override extras of the
        // same names.
        while (actionIterator.hasNext()) {
            val key = actionIterator.next()
            // Bundle.getString returns null for values that are not strings, so only string extras
            // are copied.
            val value = bundle.getString(key)
            if (value != null) {
                map[key] = value
            }
        }

        map["web"] = mapOf(
            "webPageDetails" to mapOf(
                "name" to screenName.screenName,
                "pageViews" to mapOf(
                    "value" to 1
                )
            )
        )

        val countryCode = SharedPrefs.getInstance().country

        // Built inline rather than with buildContextData, so page views carry no identity block,
        // and a null country is sent as an empty string.
        map["_cocacola"] =
            mapOf(
                "customAttributes" to
                        mapOf(
                            "countryCode" to countryCode.orEmpty(),
                            "language" to getLanguageCode()
                        )
            )

        map["eventType"] = "web.webpagedetails.pageViews"

        sendEvent(map)
    }


}

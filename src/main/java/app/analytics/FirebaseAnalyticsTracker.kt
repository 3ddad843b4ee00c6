/*
 * Turns TrackingListener callbacks into Firebase Analytics events, along with a few user-level
 * settings: the user id, the user_age user property and a stored id in SharedPrefs. Every event
 * logged here starts from baseBundle, which reads country, hashed UUID and tier from the
 * SharedPrefs singleton at call time, so events always carry the values that are stored at that
 * moment. Handlers add their own keys to that bundle and log it under a fixed event name, except
 * onPushNotification, which takes the name from its caller. consentBundle, questBundle and
 * addEntryPoint build the shared key sets, and the object keeps no fields of its own. Overrides
 * that only call super keep the interface defaults and log nothing here.
 */
package app.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.galrevik.stories.SharedPrefs
import com.galrevik.stories.analytics.model.ClubUserStatusChangeTrackingData
import com.galrevik.stories.analytics.model.NewsArticleData
import com.galrevik.stories.analytics.model.PrizeTrackingData
import com.galrevik.stories.analytics.model.PushNotificationData
import com.galrevik.stories.analytics.model.ScanQrCodeData
import com.galrevik.stories.api.Button
import com.galrevik.stories.api.Receipt
import com.galrevik.stories.main.EntryPointData
import com.galrevik.stories.model.Currency
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import actions.ActionData

object FirebaseAnalyticsTracker : TrackingListener {
    /**
     * The screen name is put before params are merged, so any key in params replaces an earlier
     * one: params holding tier_id "gold" replaces the stored tier_id, and params holding
     * screen_name replaces screen.screenName.
     */
    override fun onActivityCreated(activity: Activity, screen: ScreenName, params: Bundle) {
        val name = screen.screenName
        val bundle = baseBundle().apply {
            putString("screen_name", name) // Add Screen Name
            putAll(params)
        }
        FirebaseAnalytics.getInstance(activity).logEvent("screen_view", bundle)
    }

    /**
     * Logged under the same event name as onFlagChanged, with type fixed to "video" and the
     * incoming type stored as id. Events from this path carry no unlocked key.
     */
    override fun onError(context: Context, type: String?) {
        val bundle = baseBundle().apply {
            putString("type", "video")
            putString("id", type)
        }
        FirebaseAnalytics.getInstance(context).logEvent("videoSkip", bundle)
    }

    /**
     * Keeps the TrackingListener default. Like every other override below that only calls super,
     * it adds nothing to analytics.
     */
    override fun onSessionStart() {
        super.onSessionStart()
    }

    override fun onProgress(status: Int, percentage: Int, duration: Int) {
        super.onProgress(status, percentage, duration)
    }

    override fun onSessionEnd() {
        super.onSessionEnd()
    }

    /**
     * Passing null to setUserId clears any Firebase user id that was set earlier.
     */
    override fun onOpen(context: Context) {
        setFirebaseUserId(context, null)
    }

    override fun onLogout() {
        super.onLogout()
    }

    override fun onReset() {
        super.onReset()
    }

    /**
     * Null action fields are still put into the bundle, so the keys exist with null values.
     */
    override fun onQuestTaskAction(context: Context, questId: String, taskId: String, action: ActionData) {
        val bundle = baseBundle().apply {
            putString("quest_id", questId)
            putString("task_id", taskId)
            putString("action", action.action)
            putString("id", action.id)
            putString("url", action.url)
        }
        FirebaseAnalytics.getInstance(context).logEvent("task_clicked", bundle)
    }

    override fun onAppClosed() {
        super.onAppClosed()
    }

    /**
     * Sends only the base fields under error_message, with no details about the error itself.
     */
    override fun onCreate(context: Context) {
        FirebaseAnalytics.getInstance(context).logEvent("error_message", baseBundle())
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * A null points value is reported as 0. A null currency list becomes an empty list before
     * Currency.getTrackingData, so null and empty lists serialize to the same JSON.
     */
    override fun onIdsChanged(context: Context, earnedClubPoints: Int?, currencies: List<Currency>?) {
        val bundle = baseBundle().apply {
            putInt("earned_club_points", earnedClubPoints ?: 0)
            putString(
                "earned_currencies",
                Gson().toJson(Currency.getTrackingData(currencies.orEmpty()))
            )
        }
        FirebaseAnalytics.getInstance(context).logEvent("club_enrollment", bundle)
    }

    /**
     * The entry point comes from SharedPrefs rather than from a parameter. When none is stored, no
     * entry_point keys are added.
     */
    override fun onConsentsChanged(context: Context, consents: HashMap<String, Boolean>) {
        val bundle = consentBundle(consents)
        addCurrentEntryPoint(bundle)
        FirebaseAnalytics.getInstance(context).logEvent("register", bundle)
    }

    /**
     * A null old tier order is reported as 0, so it cannot be told apart from a tier whose order
     * really is 0.
     */
    override fun onUserDataUpdate(context: Context, data: ClubUserStatusChangeTrackingData) {
        val bundle = baseBundle().apply {
            putString("old_club_tier_id", data.oldClubTierId)
            putInt("old_club_tier_order", data.oldClubTierOrder ?: 0)
            putString("club_tier_id", data.clubTierId)
            putInt("club_tier_order", data.clubTierOrder)
            putString("status", data.status)
            putInt("earned_club_points", data.earnedClubPoints)
        }
        FirebaseAnalytics.getInstance(context).logEvent("club_tier_update", bundle)
    }

    /**
     * Entry point keys appear only when entryPointData is non-null; otherwise the purchase event
     * has the base fields alone.
     */
    override fun onMainEvent(context: Context, entryPointData: EntryPointData?) {
        val bundle = baseBundle().apply {
            entryPointData?.let { addEntryPoint(it) }
        }
        FirebaseAnalytics.getInstance(context).logEvent("purchase", bundle)
    }

    override fun onRefresh() {
        super.onRefresh()
    }

    /**
     * A null action passes the check (null != true), so id and action are still added. For
     * example, action "open_fallback" yields only link, while action "open" yields id, action and
     * link.
     */
    override fun onAnalyticsEvent(context: Context, data: ScanQrCodeData) {
        val bundle = baseBundle().apply {
            // Fallback actions are reported with the link only
            if (data.action?.contains("_fallback") != true) {
                putTruncatedString("id", data.id)
                putTruncatedString("action", data.action)
            }
            putTruncatedString("link", data.link)
        }
        FirebaseAnalytics.getInstance(context).logEvent("scan_qr_code", bundle)
    }

    /**
     * The consent flag is sent as the string "true" or "false", not as a Bundle boolean.
     */
    override fun onPrizeEvent(
        context: Context,
        prizeId: String,
        configurationId: String,
        hasMarketingConsent: Boolean
    ) {
        val bundle = baseBundle().apply {
            putString("prize_id", prizeId)
            putString("configuration_id", configurationId)
            putString("marketing", hasMarketingConsent.toString())
        }
        FirebaseAnalytics.getInstance(context).logEvent("prize_consent_dialogue", bundle)
    }

    /**
     * Builds the same bundle as onConsentsChanged, current consents plus the stored entry point,
     * but logs it as verify_after_register.
     */
    override fun onConsentsSaved(context: Context, consents: HashMap<String, Boolean>) {
        val bundle = consentBundle(consents)
        addCurrentEntryPoint(bundle)
        FirebaseAnalytics.getInstance(context).logEvent("verify_after_register", bundle)
    }

    /**
     * Reports each consent flag next to its previous value under a "Previous" suffix. A flag
     * missing from either map counts as false. For example, new marketing true with no previous
     * entry gives marketing "true" and marketingPrevious "false". The screen name is fixed to the
     * privacy settings screen.
     */
    override fun onConsentsDiff(
        context: Context,
        entryPointData: EntryPointData?,
        newConsents: HashMap<String, Boolean>,
        previousConsents: HashMap<String, Boolean>
    ) {
        val bundle = consentBundle(newConsents).apply {
            putString("ccaGeoLocationPrevious", (previousConsents["ccaGeoLocation"] as Boolean? ?: false).toString())
            putString("ccaProfilingPrevious", (previousConsents["ccaProfiling"] as Boolean? ?: false).toString())
            putString("marketingPrevious", (previousConsents["marketing"] as Boolean? ?: false).toString())
            putString("ccaRemarketingPrevious", (previousConsents["ccaRemarketing"] as Boolean? ?: false).toString())
            putString("screen_name", ScreenName.PRIVACY_SETTINGS_SCREEN.screenName)
            // Unlike onConsentsChanged, the entry point comes from the argument, not from
            // SharedPrefs.
            entryPointData?.let { addEntryPoint(it) }
        }
        FirebaseAnalytics.getInstance(context).logEvent("consents_status", bundle)
    }

    override fun onQuestCompleted(context: Context, questId: String) {
        val bundle = baseBundle().apply {
            putString("quest_id", questId)
        }
        FirebaseAnalytics.getInstance(context).logEvent("quest_in_quest_list_clicked", bundle)
    }


    /**
     * The caller's event string becomes the Firebase event name. The value
     * push_notification_interacted returns without logging anything.
     */
    override fun onPushNotification(context: Context, event: String, pushNotificationData: PushNotificationData) {
        if (event != "push_notification_interacted") {
            val bundle = baseBundle().apply {
                putString("push_notification_id", pushNotificationData.analyticsId)
                putString("action", pushNotificationData.action)
                putString("id", pushNotificationData.actionArgumentId)
                putString("campaign", pushNotificationData.campaign)

                // is_test is added only when true, so events for non-test notifications lack the
                // key.
                if (pushNotificationData.isTest) {
                    putBoolean("is_test", true)
                }
            }

            FirebaseAnalytics.getInstance(context).logEvent(event, bundle)
        }
    }

    /**
     * receiptStatus is always present, while the other keys appear only when their fields are
     * non-null. Here earnedCurrencies goes straight to Gson without Currency.getTrackingData,
     * unlike the quest and club paths.
     */
    override fun onPurchaseReceipt(context: Context, receipt: Receipt) {
        val bundle = baseBundle().apply {
            putString("receiptStatus", receipt.receiptStatus)
            receipt.receiptNumber?.let { putString("receipt_number", it) }
            receipt.purchaseSum?.let { putDouble("receipt_value", it.toDouble()) }
            receipt.earnedCurrencies?.let {putString("earnedCurrencies", Gson().toJson(it))}
        }
        FirebaseAnalytics.getInstance(context).logEvent("scanReceipt", bundle)
    }

    /**
     * Shares type, configuration_id and prize_id with onScreenEvent. This one adds flow where
     * onScreenEvent adds status.
     */
    override fun onScreenDataEvent(
        context: Context,
        screenName: ScreenName,
        data: PrizeTrackingData
    ) {
        val bundle = baseBundle().apply {
            putString("type", data.type)
            putString("configuration_id", data.configurationId)
            putString("prize_id", data.prizeId)
            putString("flow", data.flow)
        }
        FirebaseAnalytics.getInstance(context).logEvent("redemption_button", bundle)
    }

    /**
     * Like onEventDataUpdate but without status; neither includes prize_id.
     */
    override fun onEventDataLoaded(
        context: Context,
        data: PrizeTrackingData
    ) {
        val bundle = baseBundle().apply {
            putString("type", data.type)
            putString("configuration_id", data.configurationId)
            putString("flow", data.flow)
        }
        FirebaseAnalytics.getInstance(context).logEvent("participation_button", bundle)
    }

    override fun onScreenEvent(
        context: Context,
        screenName: ScreenName,
        data: PrizeTrackingData
    ) {
        val bundle = baseBundle().apply {
            putString("type", data.type)
            putString("configuration_id", data.configurationId)
            putString("prize_id", data.prizeId)
            putString("status", data.status)
        }
        FirebaseAnalytics.getInstance(context).logEvent("redemption", bundle)
    }

    override fun onEventDataUpdate(context: Context, data: PrizeTrackingData) {
        val bundle = baseBundle().apply {
            putString("type", data.type)
            putString("configuration_id", data.configurationId)
            putString("flow", data.flow)
            putString("status", data.status)
        }
        FirebaseAnalytics.getInstance(context).logEvent("prize_draw_participation", bundle)
    }

    override fun onQuestDataEvent(context: Context, data: NewsArticleData) {
        val bundle = baseBundle().apply {
            putString("news_article_id", data.newsArticleId)
            putString("type", data.type)
            putString("action", data.action)
            putString("url", data.url)
            putString("id", data.id)
            putString("button_text", data.buttonText)
            putString("campaign", data.campaign)
        }
        FirebaseAnalytics.getInstance(context).logEvent("news_article_button", bundle)
    }

    /**
     * All six fields are put even when null, so every home_grid_tile_click event has the same key
     * set.
     */
    override fun onCustomEvent(
        context: Context,
        action: String?,
        id: String?,
        url: String?,
        type: String?,
        row: String?,
        campaign: String?
    ) {
        val bundle = baseBundle().apply {
            putString("action", action)
            putString("id", id)
            putString("url", url)
            putString("type", type)
            putString("row", row)
            putString("campaign", campaign)
        }
        FirebaseAnalytics.getInstance(context).logEvent("home_grid_tile_click", bundle)
    }

    /**
     * The action value is stored under the url key. action, currencies and campaign are added only
     * when non-null, while status is always present.
     */
    override fun onTrackingStatusChanged(
        context: Context,
        action: String?,
        earnedCurrencies: List<Currency>?,
        campaign: String?,
        trackingStatus: String
    ) {
        val bundle = baseBundle().apply {
            action?.let {
                putString("url", action)
            }
            earnedCurrencies?.let {
                putString("earned_currencies", Gson().toJson(Currency.getTrackingData(it)))
            }
            campaign?.let{
                putString("campaign", it)
            }
            putString("status", trackingStatus)
        }
        FirebaseAnalytics.getInstance(context).logEvent("unlock_qr_code", bundle)
    }

    /**
     * Sets user_age to the "-" placeholder, replacing any age set earlier through setUserAge.
     */
    override fun onContextEvent(
        context: Context
    ) {
        setUserAgePlaceholder(context)
    }

    override fun onConsentIdsChanged(consentIds: ArrayList<*>) {
        super.onConsentIdsChanged(consentIds)
    }

    /**
     * source is fixed to "video_dialog" regardless of where the button lives.
     */
    override fun onButtonClick(context: Context, button: Button, type: String?) {
        val bundle = baseBundle().apply {
            putString("button_text", button.text)
            putString("action", button.action)
            putString("id", button.id)
            putString("url", button.url)
            putString("type", type)
            putString("source", "video_dialog")
        }
        FirebaseAnalytics.getInstance(context).logEvent("callToAction", bundle)
    }

    /**
     * Same keys as onQuestStarted plus status, under a different event name.
     */
    override fun onQuestStatusChanged(
        context: Context,
        questId: String,
        earnedCurrencies: List<Currency>?,
        prizeId: String?,
        status: String
    ) {
        val bundle = questBundle(questId, earnedCurrencies, prizeId).apply {
            putString("status", status)
        }
        FirebaseAnalytics.getInstance(context).logEvent("quest_award", bundle)
    }

    /**
     * The failed argument is written under the unlocked key.
     */
    override fun onToggle(context: Context, type: String?, failed: Boolean) {
        val bundle = baseBundle().apply {
            putString("type", "video")
            putString("id", type)
            putBoolean("unlocked", failed)
        }
        FirebaseAnalytics.getInstance(context).logEvent("videoStart", bundle)
    }

    override fun onFlagChanged(context: Context, type: String?, failed: Boolean) {
        val bundle = baseBundle().apply {
            putString("type", "video")
            putString("id", type)
            putBoolean("unlocked", failed)
        }
        FirebaseAnalytics.getInstance(context).logEvent("videoSkip", bundle)
    }

    /**
     * earnedCurrencies arrives already serialized and is stored as given, possibly null.
     */
    override fun onSettingChanged(
        context: Context,
        type: String?,
        unlocked: Boolean,
        earnedCurrencies: String?
    ) {
        val bundle = baseBundle().apply {
            putString("type", "video")
            putString("id", type)
            putBoolean("unlocked", unlocked)
            putString("earnedCurrencies", earnedCurrencies)
        }
        FirebaseAnalytics.getInstance(context).logEvent("videoEnd", bundle)
    }

    override fun onTokenReceived(context: Context, token: String?, key: String) {
        super.onTokenReceived(context, token, key)
    }

    override fun onTimeout() {
        super.onTimeout()
    }

    /**
     * Only the three listed keys are copied from statuses, and any other key, such as
     * ccaGeoLocation, is skipped. A null value is reported as "false". For example, marketing=true
     * and ccaGeoLocation=true yield only marketing "true". A null map leaves just status.
     */
    override fun onStatusChanged(context: Context, status: String, statuses: HashMap<*, *>?) {
        val bundle = baseBundle().apply {
            putString("status", status)
            statuses?.forEach {
                val key = it.key
                val value = statuses[key] as Boolean? ?: false
                when (key) {
                    "ccaRemarketing" -> {
                        putString("ccaRemarketing", value.toString())
                    }
                    "ccaProfiling" -> {
                        putString("ccaProfiling", value.toString())
                    }
                    "marketing" -> {
                        putString("marketing", value.toString())
                    }
                }
            }
        }
        FirebaseAnalytics.getInstance(context).logEvent("opt_in_widget", bundle)
    }

    /**
     * Always reports status "clicked"; no other status is sent on this event.
     */
    override fun onStart(context: Context) {
        val bundle = baseBundle().apply {
            putString("status", "clicked")
        }
        FirebaseAnalytics.getInstance(context).logEvent("opt_in_widget_privacy", bundle)
    }

    override fun onQuestsLoaded() {
        super.onQuestsLoaded()
    }

    override fun onQuestStarted(context: Context, questId: String, currencies: List<Currency>?, prizeId: String?) {
        val bundle = questBundle(questId, currencies, prizeId)
        FirebaseAnalytics.getInstance(context).logEvent("quest_award_button_clicked", bundle)
    }

    override fun onSignIn(context: Context) {
        FirebaseAnalytics.getInstance(context).logEvent("news", baseBundle())
    }

    override fun onMessage(context: Context, type: String?) {
        val bundle = baseBundle().apply {
            putString("type", "video")
            putString("id", type)
        }
        FirebaseAnalytics.getInstance(context).logEvent("videoResume", bundle)
    }

    /**
     * Sends only the base fields under verify_after_login.
     */
    override fun onAppLaunch(context: Context) {
        val bundle = baseBundle()
        FirebaseAnalytics.getInstance(context).logEvent("verify_after_login", bundle)
    }

    /**
     * Only gameId, campaignName and isNonGated reach the bundle. nongated is sent as the caller's
     * string, not converted to a boolean.
     */
    override fun trackScreenDetails(
        context: Context,
        screenName: ScreenName,
        gameName: String?,
        gameType: String?,
        gameId: String?,
        campaignName: String?,
        isNonGated: String
    ) {
        val bundle = baseBundle().apply {
            putString("game_id", gameId)
            putString("campaign", campaignName)
            putString("nongated", isNonGated)
        }
        FirebaseAnalytics.getInstance(context).logEvent("game_details_play_button", bundle)
    }

    override fun onBackground() {
        super.onBackground()
    }

    override fun onFlush() {
        super.onFlush()
    }

    override fun onStop() {
        super.onStop()
    }

    fun clearStoredId() {
        SharedPrefs.getInstance().clearStoredId()
    }

    /**
     * A null id clears the stored value instead of storing null.
     */
    fun updateStoredId(id: String?) {
        if (id == null) {
            clearStoredId()
            return
        }
        SharedPrefs.getInstance().setStoredId(id)
    }

    /**
     * Shares the user_age property with setUserAgePlaceholder; whichever runs last wins.
     */
    fun setUserAge(context: Context, age: String) {
        FirebaseAnalytics.getInstance(context).setUserProperty("user_age", age)
    }

    fun setUserAgePlaceholder(context: Context) {
        FirebaseAnalytics.getInstance(context).setUserProperty("user_age", "-")
    }

    fun setFirebaseUserId(context: Context, userId: String?) {
        FirebaseAnalytics.getInstance(context).setUserId(userId)
    }

    /**
     * Reads SharedPrefs on every call instead of caching, so a tier change shows up in the next
     * event. Values that are unset there go in as null.
     */
    private fun baseBundle(): Bundle {
        return Bundle().apply {
            putString("country_code", SharedPrefs.getInstance().country)
            putString("hashedUUID", SharedPrefs.getInstance().firebaseUuid)
            putString("tier_id", SharedPrefs.getInstance().tierId)
            putString("tier_title", SharedPrefs.getInstance().tierTitle)
        }
    }

    /**
     * Each of the four consent keys is always written, as the string "true" or "false". A key that
     * is absent or null in the map becomes "false", so "not given" and "declined" look the same.
     */
    private fun consentBundle(consent: HashMap<String, Boolean>): Bundle {
        return baseBundle().apply {
            putString("ccaGeoLocation", (consent["ccaGeoLocation"] as Boolean? ?: false).toString())
            putString("ccaProfiling", (consent["ccaProfiling"] as Boolean? ?: false).toString())
            putString("marketing", (consent["marketing"] as Boolean? ?: false).toString())
            putString("ccaRemarketing", (consent["ccaRemarketing"] as Boolean? ?: false).toString())
        }
    }

    /**
     * Currencies are converted through Currency.getTrackingData and serialized to JSON under
     * earnedCurrencies. They and prize_id are added only when non-null.
     */
    private fun questBundle(questId: String, currencies: List<Currency>?, prizeId: String?): Bundle {
        return baseBundle().apply {
            putString("quest_id", questId)
            currencies?.let {
                putString("earnedCurrencies", Gson().toJson(Currency.getTrackingData(it)))
            }
            prizeId?.let {
                putString("prize_id", it)
            }
        }
    }

    /**
     * Does nothing when SharedPrefs holds no explore entry point.
     */
    private fun addCurrentEntryPoint(bundle: Bundle) {
        SharedPrefs.getInstance().exploreEntryPoint?.let { bundle.addEntryPoint(it) }
    }

    /**
     * The entry point's name is lower-cased, so a name such as QR_SCAN becomes qr_scan.
     * entry_point_id is added only when the id is non-null.
     */
    private fun Bundle.addEntryPoint(entryPointData: EntryPointData) {
        val name = entryPointData.entryPoint.name.lowercase()
        putString("entry_point", name)
        entryPointData.entryPointId?.let { id ->
            putString("entry_point_id", id)
        }
    }
}

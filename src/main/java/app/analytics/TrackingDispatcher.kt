/*
 * Fans each tracking callback out to a set of analytics trackers through one singleton, which is
 * itself a TrackingListener, so a caller reports an event once and every registered tracker
 * receives it in turn. Every override loops over the shared listeners set in insertion order and
 * passes its arguments through unchanged. Only onConsentsDiff filters before forwarding, and only
 * onConsentsSaved does extra work afterwards. The track*, identifyUser and resetUserData helpers
 * are aliases that call one of the overrides. clearListeners and registerDefaults change the
 * shared set, which starts out holding the four default trackers.
 */
package app.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import actions.ActionData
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
import model.TransactionEvent

/**
 * As a Kotlin object there is one dispatcher per process, and its listeners set is shared by every
 * caller. It implements the same interface it forwards to, so callers can hold it as a plain
 * TrackingListener.
 */
object TrackingDispatcher : TrackingListener {

    /** Java and Kotlin callers reach the dispatcher as `TrackingDispatcher.instance`. */
    @JvmField
    val instance = this

    /**
     * mutableSetOf returns a LinkedHashSet, so trackers are called in the order they were added,
     * and adding a tracker that is already present changes nothing. Every dispatch iterates the
     * set directly, so changing it from inside a listener callback during a forEach throws
     * ConcurrentModificationException.
     */
    private val listeners: MutableSet<TrackingListener> =
        mutableSetOf(LogAnalyticsTracker, FirebaseAnalyticsTracker, AppsFlyerTracker, AdobeTracker)

    /**
     * Private, so registerDefaults is the only way to grow the set. The set ignores duplicates, so
     * passing trackers that are already present leaves the dispatch order unchanged.
     */
    private fun addListeners(vararg trackers: TrackingListener) {
        listeners.addAll(trackers)
    }

    /**
     * Each forwarder calls the listeners one after another on the caller's thread. If one throws,
     * the exception leaves this method and the listeners after it in the set do not receive the
     * event.
     */
    override fun onOpen(context: Context) {
        listeners.forEach { it.onOpen(context) }
    }

    override fun onStart(context: Context) {
        listeners.forEach { it.onStart(context) }
    }

    override fun onCreate(context: Context) {
        listeners.forEach { it.onCreate(context) }
    }

    override fun onBackground() {
        listeners.forEach { it.onBackground() }
    }

    override fun onPause() {
        listeners.forEach { it.onPause() }
    }

    override fun onStop() {
        listeners.forEach { it.onStop() }
    }

    /**
     * onScreenEvent has no default body in TrackingListener, so every tracker in the set must
     * declare its own handling for it.
     */
    override fun onScreenEvent(context: Context, screenName: ScreenName, data: PrizeTrackingData) {
        listeners.forEach { it.onScreenEvent(context, screenName, data) }
    }

    override fun onMainEvent(context: Context, entryPointData: EntryPointData?) {
        listeners.forEach { it.onMainEvent(context, entryPointData) }
    }

    override fun onMessage(context: Context, message: String?) {
        listeners.forEach { it.onMessage(context, message) }
    }

    override fun onRefresh() {
        listeners.forEach { it.onRefresh() }
    }

    override fun onButtonClick(context: Context, button: Button, label: String?) {
        listeners.forEach { it.onButtonClick(context, button, label) }
    }

    override fun onError(context: Context, message: String?) {
        listeners.forEach { it.onError(context, message) }
    }

    override fun onTimeout() {
        listeners.forEach { it.onTimeout() }
    }

    override fun onCustomEvent(
        context: Context,
        category: String?,
        action: String?,
        label: String?,
        value: String?,
        detail: String?,
        extra: String?
    ) {
        listeners.forEach { it.onCustomEvent(context, category, action, label, value, detail, extra) }
    }

    /**
     * identifyUser lands here and passes its kocId as type, so trackers receive the user id in the
     * type parameter next to the token.
     */
    override fun onTokenReceived(context: Context, type: String?, token: String) {
        listeners.forEach { it.onTokenReceived(context, type, token) }
    }

    override fun onStatusChanged(context: Context, status: String, params: HashMap<*, *>?) {
        listeners.forEach { it.onStatusChanged(context, status, params) }
    }

    override fun onTrackingStatusChanged(
        context: Context,
        name: String?,
        items: List<Currency>?,
        label: String?,
        trackingStatus: String
    ) {
        listeners.forEach { it.onTrackingStatusChanged(context, name, items, label, trackingStatus) }
    }

    override fun onIdsChanged(context: Context, id: Int?, items: List<Currency>?) {
        listeners.forEach { it.onIdsChanged(context, id, items) }
    }

    override fun onFlagChanged(context: Context, name: String?, enabled: Boolean) {
        listeners.forEach { it.onFlagChanged(context, name, enabled) }
    }

    override fun onToggle(context: Context, name: String?, enabled: Boolean) {
        listeners.forEach { it.onToggle(context, name, enabled) }
    }

    override fun onSettingChanged(context: Context, name: String?, enabled: Boolean, value: String?) {
        listeners.forEach { it.onSettingChanged(context, name, enabled, value) }
    }

    override fun onQuestStarted(context: Context, questId: String, items: List<Currency>?, source: String?) {
        listeners.forEach { it.onQuestStarted(context, questId, items, source) }
    }

    override fun onQuestStatusChanged(context: Context, questId: String, items: List<Currency>?, source: String?, status: String) {
        listeners.forEach { it.onQuestStatusChanged(context, questId, items, source, status) }
    }

    override fun onQuestCompleted(context: Context, questId: String) {
        listeners.forEach { it.onQuestCompleted(context, questId) }
    }

    override fun onQuestTaskAction(context: Context, questId: String, taskId: String, action: ActionData) {
        listeners.forEach { it.onQuestTaskAction(context, questId, taskId, action) }
    }

    override fun onQuestDataEvent(context: Context, data: NewsArticleData) {
        listeners.forEach { it.onQuestDataEvent(context, data) }
    }

    override fun onQuestsLoaded() {
        listeners.forEach { it.onQuestsLoaded() }
    }

    override fun onPurchaseReceipt(context: Context, receipt: Receipt) {
        listeners.forEach { it.onPurchaseReceipt(context, receipt) }
    }

    /**
     * trackTransaction below is an alias for this call.
     */
    override fun onTransaction(context: Context, event: TransactionEvent) {
        listeners.forEach { it.onTransaction(context, event) }
    }

    /** A Coke&Go purchase outcome. */
    fun trackTransaction(context: Context, event: TransactionEvent) = onTransaction(context, event)

    override fun onConsentsChanged(context: Context, consents: HashMap<String, Boolean>) {
        listeners.forEach { it.onConsentsChanged(context, consents) }
    }

    override fun onConsentsDiff(
        context: Context,
        entryPointData: EntryPointData?,
        newConsents: HashMap<String, Boolean>,
        previousConsents: HashMap<String, Boolean>
    ) {
        // HashMap equality compares entries, not identity or order. Previous {a=true, b=false} and
        // new {b=false, a=true} are equal, so nothing is sent. A flip to {a=true, b=true} reaches
        // every listener with both maps.
        if (newConsents != previousConsents) {
            listeners.forEach {
                it.onConsentsDiff(context, entryPointData, newConsents, previousConsents)
            }
        }
    }

    override fun onConsentIdsChanged(consentsIds: ArrayList<*>) {
        listeners.forEach { it.onConsentIdsChanged(consentsIds) }
    }

    override fun onFlush() {
        listeners.forEach { it.onFlush() }
    }

    override fun onPushNotification(
        context: Context,
        event: String,
        pushNotificationData: PushNotificationData
    ) {
        listeners.forEach { it.onPushNotification(context, event, pushNotificationData) }
    }

    override fun onScreenDataEvent(context: Context, screenName: ScreenName, data: PrizeTrackingData) {
        listeners.forEach { it.onScreenDataEvent(context, screenName, data) }
    }

    /**
     * These parameter names (originCountry, isSocial) differ from the interface's (notModified,
     * profile). Kotlin forwards by position, so the fifth and sixth values reach trackers
     * unchanged. Named-argument calls made through a TrackingListener reference must use the
     * interface's names.
     */
    override fun trackScreenDetails(
        context: Context,
        screenName: ScreenName,
        country: String?,
        username: String?,
        originCountry: String?,
        isSocial: String?,
        isNonGated: String
    ) {
        listeners.forEach {
            it.trackScreenDetails(context, screenName, country, username, originCountry, isSocial, isNonGated)
        }
    }

    override fun onConsentsSaved(context: Context, consents: HashMap<String, Boolean>) {
        listeners.forEach { it.onConsentsSaved(context, consents) }

        // Runs only after every listener has returned, so trackers get the consents while the
        // stored explore entry point is still present. If any listener throws, the removal is
        // skipped. trackRegistration also triggers this removal, because it calls onConsentsSaved.
        SharedPrefs.getInstance().removeExploreEntryPoint()
    }

    /**
     * Passes a fresh empty Bundle, so listeners always get a non-null bundle even when the
     * activity has no extras.
     */
    fun trackScreen(activity: Activity, screenName: ScreenName) {
        onActivityCreated(activity, screenName, Bundle())
    }

    override fun onActivityCreated(activity: Activity, screenName: ScreenName, bundle: Bundle) {
        listeners.forEach { it.onActivityCreated(activity, screenName, bundle) }
    }

    override fun onLogout() {
        listeners.forEach { it.onLogout() }
    }

    override fun onReset() {
        listeners.forEach { it.onReset() }
    }

    /**
     * resetUserData is an alias for this call.
     */
    override fun onContextEvent(context: Context) {
        listeners.forEach { it.onContextEvent(context) }
    }

    override fun onAnalyticsEvent(context: Context, data: ScanQrCodeData) {
        listeners.forEach { it.onAnalyticsEvent(context, data) }
    }

    override fun onEventDataLoaded(context: Context, data: PrizeTrackingData) {
        listeners.forEach { it.onEventDataLoaded(context, data) }
    }

    /**
     * trackPrize routes here.
     */
    override fun onEventDataUpdate(context: Context, data: PrizeTrackingData) {
        listeners.forEach { it.onEventDataUpdate(context, data) }
    }

    override fun onSignIn(context: Context) {
        listeners.forEach { it.onSignIn(context) }
    }

    override fun onUserDataUpdate(context: Context, data: ClubUserStatusChangeTrackingData) {
        listeners.forEach { it.onUserDataUpdate(context, data) }
    }

    override fun onProgress(current: Int, max: Int, step: Int) {
        listeners.forEach { it.onProgress(current, max, step) }
    }

    override fun onPrizeEvent(context: Context, prizeId: String, configurationId: String, enabled: Boolean) {
        listeners.forEach { it.onPrizeEvent(context, prizeId, configurationId, enabled) }
    }

    /**
     * trackLogin routes here. onAppLaunch is one of the interface members with no default body.
     */
    override fun onAppLaunch(context: Context) {
        listeners.forEach { it.onAppLaunch(context) }
    }

    override fun onAppClosed() {
        listeners.forEach { it.onAppClosed() }
    }

    override fun onSessionStart() {
        listeners.forEach { it.onSessionStart() }
    }

    override fun onSessionEnd() {
        listeners.forEach { it.onSessionEnd() }
    }

    /** The user's ids go to the trackers (Adobe keeps the hashed id as its identity). */
    fun identifyUser(context: Context, kocId: String?, token: String) = onTokenReceived(context, kocId, token)

    /** verify_after_register, with the consents of the registration. */
    fun trackRegistration(context: Context, consents: HashMap<String, Boolean>) = onConsentsSaved(context, consents)

    /** verify_after_login. */
    fun trackLogin(context: Context) = onAppLaunch(context)

    /** Trackers drop the user's age, advertiser id and identities. */
    fun resetUserData(context: Context) = onContextEvent(context)

    /** prize_draw_participation. */
    fun trackPrize(context: Context, data: PrizeTrackingData) = onEventDataUpdate(context, data)

    /**
     * Leaves the dispatcher with no trackers, so every later event is dropped until
     * registerDefaults runs.
     */
    fun clearListeners() {
        listeners.clear()
    }

    /**
     * After clearListeners, this restores the four default trackers in their default order. On a
     * set that still holds them, it changes nothing.
     */
    fun registerDefaults() {
        addListeners(LogAnalyticsTracker, FirebaseAnalyticsTracker, AppsFlyerTracker, AdobeTracker)
    }
}

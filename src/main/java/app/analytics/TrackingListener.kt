/*
 * Declares the callback contract that every analytics tracker implements and that the dispatcher
 * also implements to fan events out. Most callbacks have empty default bodies, so a tracker
 * overrides only the events it handles, and the rest are no-ops. Five members have no body and
 * must be implemented by every tracker: onConsentsSaved, onScreenEvent, onScreenDataEvent,
 * trackScreenDetails and onAppLaunch. The dispatcher calls the same method on each registered
 * listener with identical arguments.
 */
package app.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import actions.ActionData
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

interface TrackingListener {

    fun onOpen(context: Context) {}
    fun onStart(context: Context) {}
    fun onBackground() {}
    fun onCreate(context: Context) {}
    fun onPause() {}
    fun onStop() {}

    fun onMainEvent(context: Context, entryPointData: EntryPointData?) {}

    fun onMessage(context: Context, message: String?) {}
    fun onFlush() {}
    fun onError(context: Context, message: String?) {}
    fun onRefresh() {}
    fun onTimeout() {}

    fun onButtonClick(context: Context, button: Button, label: String?) {}
    fun onCustomEvent(
            context: Context,
            category: String?,
            action: String?,
            label: String?,
            value: String?,
            detail: String?,
            extra: String?
    ) {
    }

    /**
     * The dispatcher's identifyUser passes a user id as type here.
     */
    fun onTokenReceived(context: Context, type: String?, token: String) {}
    fun onIdsChanged(context: Context, id: Int?, items: List<Currency>?) {}
    fun onTrackingStatusChanged(context: Context, name: String?, items: List<Currency>?, label: String?, trackingStatus: String) {}
    fun onFlagChanged(context: Context, name: String?, enabled: Boolean) {}
    fun onToggle(context: Context, name: String?, enabled: Boolean) {}
    fun onSettingChanged(context: Context, name: String?, enabled: Boolean, value: String?) {}
    fun onQuestStarted(context: Context, questId: String, items: List<Currency>?, source: String?) {}
    fun onQuestStatusChanged(context: Context, questId: String, items: List<Currency>?, source: String?, status: String) {}
    fun onQuestCompleted(context: Context, questId: String) {}
    fun onQuestTaskAction(context: Context, questId: String, taskId: String, action: ActionData) {}
    fun onQuestDataEvent(context: Context, data: NewsArticleData) {}
    fun onQuestsLoaded() {}
    fun onPurchaseReceipt(context: Context, receipt: Receipt) {}
    fun onTransaction(context: Context, event: TransactionEvent) {}
    /**
     * No default body, so every implementer must handle saved consents. After forwarding, the
     * dispatcher also clears the stored explore entry point.
     */
    fun onConsentsSaved(context: Context, consents: HashMap<String, Boolean>)
    fun onConsentsChanged(context: Context, consents: HashMap<String, Boolean>) {}
    fun onStatusChanged(context: Context, status: String, params: HashMap<*, *>?) {}
    fun onConsentsDiff(context: Context, entryPointData: EntryPointData?, newConsents: HashMap<String, Boolean>, previousConsents: HashMap<String, Boolean>) {}
    fun onConsentIdsChanged(consentsIds: ArrayList<*>) {}
    /**
     * Abstract, like onScreenDataEvent and trackScreenDetails below. Each tracker must handle
     * screen events, even if only with an empty override.
     */
    fun onScreenEvent(context: Context, screenName: ScreenName, data: PrizeTrackingData)

    fun onScreenDataEvent(context: Context, screenName: ScreenName, data: PrizeTrackingData)
    /**
     * The fifth and sixth parameters are named notModified and profile here but originCountry and
     * isSocial in the dispatcher. Values pass by position, and named arguments must match the
     * declared type of the reference used.
     */
    fun trackScreenDetails(context: Context, screenName: ScreenName, country: String?, username: String?, notModified: String?, profile: String?, isNonGated: String)
    fun onPushNotification(context: Context, event: String, pushNotificationData: PushNotificationData) {}
    fun onActivityCreated(activity: Activity, screenName: ScreenName, bundle: Bundle) {}
    fun onLogout() {}
    fun onReset() {}
    fun onContextEvent(context: Context) {}
    fun onAnalyticsEvent(context: Context, data: ScanQrCodeData) {}
    fun onEventDataLoaded(context: Context, data: PrizeTrackingData) {}
    fun onEventDataUpdate(context: Context, data: PrizeTrackingData) {}
    fun onSignIn(context: Context) {}
    fun onUserDataUpdate(context: Context, data: ClubUserStatusChangeTrackingData) {}
    fun onProgress(current: Int, max: Int, step: Int) {}
    fun onPrizeEvent(context: Context, prizeId: String, configurationId: String, enabled: Boolean) {}
    /**
     * Abstract. The dispatcher's trackLogin reaches trackers through this.
     */
    fun onAppLaunch(context: Context)
    fun onAppClosed() {}
    fun onSessionStart() {}
    fun onSessionEnd() {}

    /**
     * Empty companion with no members. It gives the interface a TrackingListener.Companion
     * receiver, for example for extension functions.
     */
    companion object
}

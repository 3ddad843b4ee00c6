/*
 * Implements TrackingListener as a singleton whose callbacks each write one line through
 * Logger2.loge under the "[LogTracker]" tag and do nothing else. Several messages append the
 * country read from SharedPrefs.getInstance() at the moment the callback runs, so the output shows
 * whatever country is stored then. Personal values such as the user id, birth date, consents and
 * push identifiers are placed after a Logger2.LogTag marker. No state is kept between calls, so
 * callbacks can arrive in any order, and none of them reads its Context or Activity argument.
 */
package app.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.galrevik.stories.Logger2
import com.galrevik.stories.SharedPrefs
import com.galrevik.stories.analytics.model.NewsArticleData
import com.galrevik.stories.analytics.model.PrizeTrackingData
import com.galrevik.stories.analytics.model.PushNotificationData
import com.galrevik.stories.analytics.model.ScanQrCodeData
import com.galrevik.stories.api.Button
import com.galrevik.stories.api.Receipt
import com.galrevik.stories.main.EntryPointData

object LogAnalyticsTracker : TrackingListener {
    private const val TAG = "[LogTracker]"

    /**
     * Builds "key=value" from Bundle.getString, which yields null for an absent key or a
     * non-String value. For example, "screen" mapped to "home" gives "screen=home", while an Int
     * under that key gives "screen=null". A null bundle also gives "key=null" through the safe
     * call.
     */
    private fun formatBundleEntry(bundle: Bundle?, key: String): CharSequence {
        return key + "=" + bundle?.getString(key)
    }

    /**
     * This is not an override, so callers reach it directly on the object. A null id is printed as
     * the text "null" by string concatenation.
     */
    fun logUserId(context: Context, id: String?) {
        Logger2.loge(TAG, "User id: " + Logger2.LogTag.USER_ID.hide + id)
    }

    override fun onError(context: Context, message: String?) {
        Logger2.loge(TAG, "videoSkip: id=$message")
    }

    override fun onTimeout() {
        Logger2.loge(TAG, "birthDatePageLandedEvent")

    }

    /**
     * Each field is formatted with %d. Year 1990, month 5 and day 3 produce
     * "birthDateSubmittedEvent [year: 1990, month: 5, day: 3]" before the BIRTHDATE marker is
     * prepended.
     */
    override fun onProgress(year: Int, month: Int, day: Int) {
        val birthDateMessage = String.format(
            "birthDateSubmittedEvent [%s: %d, %s: %d, %s: %d]",
            "year",
            year,
            "month",
            month,
            "day",
            day
        )
        Logger2.loge(TAG, Logger2.LogTag.BIRTHDATE.hide + birthDateMessage)
    }

    override fun onBackground() {
        Logger2.loge(TAG, "sendMagicLinkPageLandedEvent")
    }

    override fun onSignIn(context: Context) {
        Logger2.loge(TAG, "newsPageOpened")
    }

    override fun onSessionStart() {
        Logger2.loge(TAG, "magicLinkPageSendLinkAgainClickedEvent")
    }

    override fun onScreenDataEvent(
        context: Context,
        screenName: ScreenName,
        data: PrizeTrackingData
    ) {
        // The country is fetched from SharedPrefs on every call rather than cached, and the data
        // object is rendered through its own toString.
        Logger2.loge(
            TAG,
            "redeemActionButtonClicked: $screenName, country:${SharedPrefs.getInstance().country}, $data"
        )
    }

    override fun onFlush() {
        Logger2.loge(TAG, "countrySubmittedEvent")

    }

    override fun onMessage(context: Context, message: String?) {
        Logger2.loge(TAG, "videoResume: id=$message")

    }

    override fun onPause() {
        Logger2.loge(TAG, "magicLinkPageCheckEmailClickedEvent")

    }

    override fun onOpen(context: Context) {
        Logger2.loge(TAG, "clearUserId")
    }

    override fun onPurchaseReceipt(context: Context, receipt: Receipt) {
        Logger2.loge(TAG, "scanReceiptEvent: $receipt")

    }

    override fun onFlagChanged(context: Context, message: String?, isUnlocked: Boolean) {
        Logger2.loge(TAG, "videoSkip: id=$message, unlocked=$isUnlocked")

    }

    override fun onMainEvent(context: Context, data: EntryPointData?) {
        Logger2.loge(TAG, "pinEnteredCorrectlyEvent")

    }

    override fun onLogout() {
        Logger2.loge(TAG, "consentsPageLandedEvent")

    }

    override fun onToggle(context: Context, message: String?, isUnlocked: Boolean) {
        Logger2.loge(TAG, "videoStart: id=$message, unlocked=$isUnlocked")

    }

    override fun onAnalyticsEvent(context: Context, data: ScanQrCodeData) {
        // Fallback codes are logged without action
        val logData = if (data.action?.contains("_fallback") == true) {
            data.copy(action = null)
        } else {
            data
        }
        Logger2.loge(TAG, "qrScanCodeEvent: $logData")

    }

    override fun onSettingChanged(
        context: Context,
        message: String?,
        isUnlocked: Boolean,
        earnedCurrencies: String?
    ) {
        Logger2.loge(
            TAG,
            "videoSkip: id=" + message + ", unlocked=" + isUnlocked + ", earnedCurrencies=" + earnedCurrencies
        )

    }

    override fun onPushNotification(
        context: Context,
        event: String,
        pushNotificationData: PushNotificationData
    ) {
        Logger2.loge(TAG, "Push notification did event: $event with object:$pushNotificationData")
    }

    override fun onCreate(context: Context) {
        Logger2.loge(TAG, "errorMessageShown")
    }

    override fun onAppLaunch(context: Context) {
        Logger2.loge(TAG, "verifyAfterLogin: country: ${SharedPrefs.getInstance().country}")
    }

    override fun onReset() {
        Logger2.loge(TAG, "welcomePageLandedEvent")

    }

    override fun onConsentsSaved(context: Context, consents: HashMap<String, Boolean>) {
        // The consents map goes to loge as a separate third argument behind the USER_PREFERENCE
        // marker, not concatenated into the message text.
        Logger2.loge(
            TAG,
            "verifyAfterRegister: country: ${SharedPrefs.getInstance().country}, consents: ",
            Logger2.LogTag.USER_PREFERENCE.hide + consents
        )

    }

    override fun onConsentsChanged(context: Context, consents: HashMap<String, Boolean>) {
        Logger2.loge(
            TAG,
            "registerEvent: country:${SharedPrefs.getInstance().country}, consents: ",
            Logger2.LogTag.USER_PREFERENCE.hide + consents
        )

    }

    override fun onConsentIdsChanged(consentsIds: ArrayList<*>) {
        // The list is typed ArrayList<*>, so any element type is accepted and shown through the
        // list's toString.
        Logger2.loge(TAG, "consentsSelectedEvent: ", Logger2.LogTag.USER_PREFERENCE.hide + consentsIds)

    }

    override fun onButtonClick(context: Context, button: Button, page: String?) {
        // A null page is printed as "null" after buttonPosition=.
        Logger2.loge(TAG, "videoCallToActionButtonClicked: $button, buttonPosition=$page")

    }

    override fun onCustomEvent(
        context: Context,
        action: String?,
        message: String?,
        button: String?,
        featureType: String?,
        contentRow: String?,
        campaign: String?
    ) {
        // Every nullable argument is concatenated directly, so a missing value appears as "null".
        // The message labels message as id and button as url.
        Logger2.loge(
            TAG,
            "homeTileClicked: action=" + action + ", id=" + message + ", url=" + button + ", type=" + featureType + ", row=" + contentRow + ", campaign=" + campaign
        )
    }

    override fun onQuestDataEvent(context: Context, data: NewsArticleData) {
        Logger2.loge(
            TAG,
            "newsArticleButtonClicked: $data"
        )
    }

    override fun onScreenEvent(
        context: Context,
        screenName: ScreenName,
        data: PrizeTrackingData
    ) {
        Logger2.loge(TAG, "prizeRedeemed: $screenName, country:${SharedPrefs.getInstance().country}, $data")

    }

    override fun trackScreenDetails(
        context: Context,
        screenName: ScreenName,
        gameId: String?,
        gameScoreValue: String?,
        selectedOptions: String?,
        campaign: String?,
        isNonGated: String
    ) {
        // The selected options are printed right after the screen name with no label of their own.
        Logger2.loge(
            TAG, "gameCenterPlay: $screenName, ${selectedOptions}" +
                    " country:${SharedPrefs.getInstance().country}" +
                    " campaign: $campaign" +
                    " nonGated: $isNonGated"
        )
    }

    override fun onActivityCreated(
        activity: Activity,
        screenName: ScreenName,
        bundle: Bundle
    ) {
        // Keys come from the bundle's keySet, so their order is not fixed. An empty bundle yields
        // "{}", and {a→"x", b→3} yields "{a=x, b=null}" because only String values are read.
        val bundleInfo =
            bundle.keySet().joinToString(", ", prefix = "{", postfix = "}") {
                formatBundleEntry(
                    bundle,
                    it
                )
            }
        Logger2.loge(TAG, "setCurrentScreen $screenName with Bundle: $bundleInfo")
    }

    override fun onTokenReceived(
        context: Context,
        koicId: String?,
        token: String
    ) {
        // The two identifiers each get their own marker, KOC_ID and ADOBE_PUSH_ID, so they stay
        // separately tagged within one message.
        Logger2.loge(
            TAG,
            "koicId id: " + Logger2.LogTag.KOC_ID.hide + koicId + ", adobe push identifier: " + Logger2.LogTag.ADOBE_PUSH_ID.hide + token
        )
    }

    override fun onStop() {
        Logger2.loge(TAG, "sendMagicLinkSubmittedEvent")

    }

    override fun onAppClosed() {
        Logger2.loge(TAG, "termsAndConditionsClickedEvent")
    }

    override fun onRefresh() {
        Logger2.loge(TAG, "magicLinkPageLandedEvent")
    }

    /**
     * Like the other parameterless callbacks, this writes a fixed string that does not vary with
     * any input.
     */
    override fun onSessionEnd() {
        Logger2.loge(TAG, "countryPageLandedEvent")

    }

    override fun onQuestsLoaded() {
        Logger2.loge(TAG, "privacyPolicyClickedEvent")
    }
}

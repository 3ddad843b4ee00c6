/*
 * Builds and shows the app's modal dialogs from a single Kotlin object. Each public show* method
 * reads strings from resources, sets up a FancyDialog builder (or another DialogFragment) with a
 * title, a body, button labels, listeners and an animation type, and passes the result to
 * showFragment under a fixed tag. showFragment is the shared gate: it shows a fragment only when
 * the activity's FragmentManager holds nothing under that tag, and it returns the tag so callers
 * can later pass it to isDialogShowing or dismissDialogByTag. Dialogs that list currencies go
 * through showCurrencyList and ResponseHandler, so they appear later and only if the activity is
 * resumed at that moment. The private helpers at the end are the button actions: navigating back,
 * restarting the session, opening settings or update links, and writing SharedPrefs flags.
 */
package com.galrevik.stories.dialog

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.analytics.TrackingDispatcher
import app.club2.ClubStatusChange
import com.galrevik.stories.Logger2
import com.galrevik.stories.ConnectionErrorCode
import com.galrevik.stories.SharedPrefs
import com.galrevik.stories.api.BlockedResponse
import com.galrevik.stories.api.Button
import com.galrevik.stories.club.ClubEnrollDialog
import com.galrevik.stories.main.ActionHandler
import com.galrevik.stories.model.Currency
import com.galrevik.stories.model.Item
import app.config.ConfigurationManager
import app.config.CrowdinManager
import navigation.NavHostLookup
import app.pincode.ClickListener
import app.pincode.ConfirmDialogFragment
import app.pincode.DialogDismissCallback
import app.pincode.InstantWinCallback
import app.pincode.OptionType
import app.pincode.RedeemCodeDialog
import res.Ids
import res.Plurals
import res.Strings
import res.Styles
import app.api.model.SessionHelpers
import app.club.ui.TierStatusDialog
import app.api.model.openEmailChooser

object DialogFactory {
    @JvmField
    val DIALOG_TAGS: List<String> = arrayListOf("HARD_KILL_DIALOG", "SOFT_KILL_DIALOG", "TIME_DRIFT_WARNING")

    /**
     * One-button alert. Its got-it handler pops the navigation host only when isShowingAgeGate is
     * true. With true, tapping the button runs navigateBackIfNeeded, which calls goBack on the
     * host found under Ids.nav_host. With false, the listener runs but navigates nowhere.
     */
    fun showAgeRestrictedDialog(activity: FragmentActivity, isShowingAgeGate: Boolean) {
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setText(activity.resources.getString(Strings.error))
            .setSubtext(activity.resources.getString(Strings.age_restriction))
            .setPositiveButton(activity.resources.getString(Strings.got_it))
            .setPositiveListener { navigateBackIfNeeded(isShowingAgeGate, activity) }
            .setCloseOnPositiveClick(true)
            .setAnimation(DialogAnimation.AnimationType.ALERT)
            .build()
        showFragment(activity, fancyDialog, "AGE_RESTRICTED_TAG")
    }

    /**
     * The caller's gotItCallback is the only positive listener. The ANIMATIONS_OFF_WARNING tag
     * keeps a second call from adding another copy while the first is still held by the
     * FragmentManager.
     */
    fun showAnimationsOffDialog(activity: FragmentActivity, gotItCallback: ClickListener) {
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setText(activity.resources.getString(Strings.animations_off_title))
            .setSubtext(activity.resources.getString(Strings.animations_off_subtitle))
            .setPositiveButton(activity.resources.getString(Strings.got_it))
            .setCloseOnPositiveClick(true)
            .setPositiveListener(gotItCallback)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .build()
        showFragment(activity, fancyDialog, "ANIMATIONS_OFF_WARNING")
    }

    fun showClubStatusChangeDialog(
        activity: FragmentActivity,
        clubStatusChange: ClubStatusChange,
        tierName: String,
        tierOrder: Int,
        tierIconUrl: String?
    ): String {
        // Uses TierStatusDialog's own builder rather than FancyDialog. tierIconUrl may be null and
        // is handed to the builder as it is.
        val dialog = TierStatusDialog.Builder()
            .setClubStatus(clubStatusChange)
            .setTierName(tierName)
            .setTierOrder(tierOrder)
            .setTierIconUrl(tierIconUrl)
            .build()
        // The returned string is always CLUB_STATUS_CHANGE_DIALOG_FRAGMENT_TAG, even when
        // showFragment skipped showing because a dialog under that tag already existed.
        return showFragment(activity, dialog, "CLUB_STATUS_CHANGE_DIALOG_FRAGMENT_TAG")
    }

    fun showClubWelcomeDialog(
        activity: FragmentActivity,
        clubRewards: List<Currency>?,
        dismissDialogCallback: ClickListener
    ) {
        // clubRewards is nullable and goes to ClubEnrollDialogBuilder unchanged. Any handling of a
        // null or empty list happens in that builder, not here.
        val dialog = ClubEnrollDialog.ClubEnrollDialogBuilder()
            .setRewards(clubRewards)
            .setDismissCallback(dismissDialogCallback)
            .build()
        showFragment(activity, dialog, "CLUB_WELCOME_DIALOG_FRAGMENT_TAG")
    }

    fun showConnectionLostDialog(activity: FragmentActivity): String {
        // No positive listener is set, so the got-it button only does what FancyDialog does by
        // default. This dialog and showConnectionLostCustomDialog use different tags, so
        // showFragment's duplicate check does not stop both from being shown at once.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .setText(activity.resources.getString(Strings.connection_lost))
            .setSubtext(activity.resources.getString(Strings.connection_lost_subtitle))
            .setPositiveButton(activity.resources.getString(Strings.got_it))
            .build()
        return showFragment(activity, fancyDialog, "LOST_CONNECTION_ONE_BUTTON")
    }

    fun showConnectionLostCustomDialog(activity: FragmentActivity, gotItCallback: ClickListener) {
        // Same texts and animation as showConnectionLostDialog, plus the caller's gotItCallback.
        // It is shown under its own tag and returns nothing.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .setText(activity.resources.getString(Strings.connection_lost))
            .setSubtext(activity.resources.getString(Strings.connection_lost_subtitle))
            .setPositiveButton(activity.resources.getString(Strings.got_it))
            .setPositiveListener(gotItCallback)
            .build()
        showFragment(activity, fancyDialog, "LOST_CONNECTION_ONE_BUTTON_CUSTOM_CALLBACK")
    }

    fun showConnectionLostTwoButtonsDialog(activity: FragmentActivity, callback: ClickListener?): String {
        // The negative "not now" button pops the navigation host through
        // navigateBackFromLostConnection. The positive button runs the caller's callback, which
        // may be null.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.TWO)
            .setText(activity.resources.getString(Strings.lost_connection_two_btns_title))
            .setSubtext(activity.resources.getString(Strings.lost_connection_two_btns_subtitle))
            .setNegativeButton(activity.resources.getString(Strings.not_now))
            .setPositiveButton(activity.resources.getString(Strings.lost_connection_two_btns_button_1))
            .setNegativeListener { navigateBackFromLostConnection(activity) }
            .setPositiveListener(callback)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .build()
        return showFragment(activity, fancyDialog, "LOST_CONNECTION_TWO_BUTTONS")
    }

    fun showConnectionRetryDialog(
        activity: FragmentActivity,
        retryListener: ClickListener?,
        gotItListener: ClickListener?
    ) {
        // Of all the builders in this object, only this one calls setNotifyOnDismissPositive, here
        // with false. Both close flags are true. retryListener and gotItListener may each be null.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.TWO)
            .setText(activity.resources.getString(Strings.connection_error_title))
            .setSubtext(activity.resources.getString(Strings.connection_error))
            .setPositiveButton(activity.resources.getString(Strings.retry))
            .setPositiveListener(retryListener)
            .setNotifyOnDismissPositive(false)
            .setNegativeButton(activity.resources.getString(Strings.got_it))
            .setNegativeListener(gotItListener)
            .setCloseOnNegativeClick(true)
            .setCloseOnPositiveClick(true)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .build()
        showFragment(activity, fancyDialog, "LOST_CONNECTION_WITH_RETRY")
    }

    fun showConsentsSaveErrorDialog(activity: FragmentActivity, callback: ClickListener?) {
        // One-button error for a failed consents save. The nullable callback becomes the positive
        // listener.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setText(activity.resources.getString(Strings.error))
            .setSubtext(activity.resources.getString(Strings.consents_save_error))
            .setPositiveButton(activity.resources.getString(Strings.got_it))
            .setPositiveListener(callback)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .build()
        showFragment(activity, fancyDialog, "CONSENTS_SAVE_ERROR")
    }

    fun showCrowdinScreenshotDialog(activity: FragmentActivity, proceedButtonCallback: (String) -> Unit) {
        // An EditText is the dialog's custom view and collects the free-text description. The hint
        // and the SpacerStyle text appearance are set before it is passed to the builder.
        val spacerView = EditText(activity)
        spacerView.hint = activity.resources.getString(Strings.crowdin_share_screenshots_dialog_description_hint)
        spacerView.setTextAppearance(Styles.SpacerStyle)
        // The positive button does not call proceedButtonCallback directly. It goes through
        // hideKeyboardThen, which hides the soft keyboard first and then, 200 ms later, passes the
        // EditText's text as it is at that moment. The "later" button has no listener.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.TWO)
            .setText(activity.resources.getString(Strings.crowdin_share_screenshots_dialog_description))
            .setSubtext(activity.resources.getString(Strings.crowdin_share_screenshots_dialog_subtitle))
            .setPositiveButton(activity.resources.getString(Strings.proceed))
            .setPositiveListener { hideKeyboardThen(activity, spacerView, proceedButtonCallback) }
            .setNegativeButton(activity.resources.getString(Strings.later))
            .setCustomView(spacerView)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .build()
        showFragment(activity, fancyDialog, "SEND_CROWDIN_SCREENSHOT_DIALOG")
    }

    fun showDifferentMarketDialog(activity: FragmentActivity) {
        // Closes on the got-it press and sets no listener, so the caller learns nothing about the
        // tap.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setText(activity.resources.getString(Strings.error))
            .setSubtext(activity.resources.getString(Strings.different_market_message_toptext))
            .setPositiveButton(activity.resources.getString(Strings.got_it))
            .setCloseOnPositiveClick(true)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .build()
        showFragment(activity, fancyDialog, "DIFFERENT_MARKET")
    }

    fun showDonationSuccessDialog(activity: FragmentActivity, negativeListener: ClickListener?, positiveListener: ClickListener?) {
        // Two listeners, both nullable: negative is "not now" and positive is the success action.
        // Neither close flag is set here.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.TWO)
            .setText(activity.resources.getString(Strings.donation_success_prompt))
            .setSubtext(activity.resources.getString(Strings.donation_success_message))
            .setNegativeButton(activity.resources.getString(Strings.not_now))
            .setPositiveButton(activity.resources.getString(Strings.donation_success_button))
            .setAnimation(DialogAnimation.AnimationType.PRIZES)
            .setNegativeListener(negativeListener)
            .setPositiveListener(positiveListener)
            .build()
        showFragment(activity, fancyDialog, "DONATION_SUCCESS")
    }

    fun showEnterBurnPinDialog(activity: FragmentActivity, code: String, entryPointData: Bundle) {
        // This path creates a RedeemCodeDialog and calls initFromArguments with the code and
        // entry-point bundle before showing it, so the dialog holds both values before it is
        // attached.
        val dialog = RedeemCodeDialog()
        dialog.initFromArguments(code, entryPointData)
        // Calls DialogFragment.show directly instead of showFragment. There is no check for an
        // existing ENTER_BURN_PIN fragment, no log line and no debug touch listener.
        dialog.show(activity.supportFragmentManager, "ENTER_BURN_PIN")
    }

    fun showEnterPinDialog(activity: FragmentActivity) {
        // A bare RedeemCodeDialog without initFromArguments, shown through showFragment under
        // ENTER_PIN. Because its tag differs from ENTER_BURN_PIN, the two variants do not block
        // each other.
        val dialog = RedeemCodeDialog()
        showFragment(activity, dialog, "ENTER_PIN")
    }

    fun showEndVideoOneButtonDialog(
        activity: FragmentActivity,
        title: String?,
        message: String?,
        button: Button,
        onDismissedCallback: ClickListener
    ): String {
        // Title, message and button label come from the caller or from the Button model, not from
        // resources. Title and message may be null. Pressing the button runs
        // handleSingleActionButton: it tracks the click as "primary", launches the button's
        // action, then calls onDismissedCallback.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setText(title)
            .setSubtext(message)
            .setPositiveButton(button.text)
            .setPositiveListener { handleSingleActionButton(activity, button, onDismissedCallback) }
            .setCloseOnPositiveClick(true)
            .setAnimation(DialogAnimation.AnimationType.PRIZES)
            .build()
        return showFragment(activity, fancyDialog, "END_VIDEO_ACTION_ONE_BUTTON")
    }

    fun showEndVideoTwoButtonsDialog(
        activity: FragmentActivity,
        title: String?,
        message: String?,
        actionOneData: Button,
        actionTwoData: Button,
        onDismissedCallback: ClickListener
    ): String {
        // actionOneData is wired to the negative button and tracked as "secondary". actionTwoData
        // is wired to the positive button and tracked as "primary". Only the positive press has
        // setCloseOnPositiveClick(true). Both paths end by calling the same onDismissedCallback.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.TWO)
            .setText(title)
            .setSubtext(message)
            .setNegativeButton(actionOneData.text)
            .setNegativeListener { handleSecondaryActionButton(activity, actionOneData, onDismissedCallback) }
            .setPositiveButton(actionTwoData.text)
            .setPositiveListener { handlePrimaryActionButton(activity, actionTwoData, onDismissedCallback) }
            .setCloseOnPositiveClick(true)
            .setAnimation(DialogAnimation.AnimationType.PRIZES)
            .build()
        return showFragment(activity, fancyDialog, "END_VIDEO_ACTIONS_TWO_BUTTONS")
    }

    fun showEnterTextDialog(activity: FragmentActivity, onDismissedCallback: InputDialogFragment.ResultListener) {
        // The listener is set on the new InputDialogFragment before it is shown, so it is in place
        // when the fragment is created.
        val dialog = InputDialogFragment()
        dialog.setListener(onDismissedCallback)
        showFragment(activity, dialog, "ENTER_TEXT")
    }

    fun showErrorDialog(
        activity: FragmentActivity,
        resources: Resources,
        errorCode: ConnectionErrorCode,
        logTag: String,
        exception: Throwable
    ): String {
        // trimIndent removes the shared leading indent, which gives three lines: "Error : " plus
        // the enum name, then errorCode.description, then the exception's message. A Kotlin string
        // template writes the text "null" when the message is null.
        val message = """
                Error : ${errorCode.name}
                ${errorCode.description}
                ${exception.message}
            """.trimIndent()
        // Wrapping the exception as the cause keeps its original stack trace in the logged
        // RuntimeException, while the new message carries the error code details.
        val loggedException = RuntimeException(message, exception)
        Logger2.error(logTag, loggedException, "errorDialog: ${loggedException.message}")
        // The title comes from activity.resources, but the body comes from the separate resources
        // parameter. errorCode is passed as the format argument, so its toString() is placed into
        // error_code_message.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setText(activity.resources.getString(Strings.error_title))
            .setSubtext(resources.getString(Strings.error_code_message, errorCode))
            .setPositiveButton(activity.resources.getString(Strings.got_it))
            .setAnimation(DialogAnimation.AnimationType.ALERT)
            .build()
        return showFragment(activity, fancyDialog, "CCE_ERROR")
    }

    fun showHardKillDialog(activity: FragmentActivity) {
        // setCloseOnPositiveClick(false) and no negative button make the update button the only
        // control. Each press calls openUpdateFromHardKill. HARD_KILL_DIALOG is one of the tags in
        // DIALOG_TAGS.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .setText(activity.resources.getString(Strings.critical_update_title))
            .setSubtext(activity.resources.getString(Strings.critical_update_body))
            .setPositiveButton(activity.resources.getString(Strings.critical_update_button))
            .setPositiveListener { openUpdateFromHardKill(activity) }
            .setCloseOnPositiveClick(false)
            .build()
        showFragment(activity, fancyDialog, "HARD_KILL_DIALOG")
    }

    fun showImageChooserDialog(
        activity: FragmentActivity,
        galleryButtonCallback: ClickListener,
        cameraButtonCallback: ClickListener
    ) {
        // The parameters arrive gallery first, but the positive button is wired to the camera and
        // the negative button to the gallery. Swapping the arguments swaps which button opens
        // which source.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.TWO)
            .setText(activity.resources.getString(Strings.pick_image_dialog_title))
            .setSubtext(activity.resources.getString(Strings.pick_image_dialog_message))
            .setPositiveButton(activity.resources.getString(Strings.image_chooser_camera_button))
            .setPositiveListener(cameraButtonCallback)
            .setNegativeButton(activity.resources.getString(Strings.image_chooser_gallery_button))
            .setNegativeListener(galleryButtonCallback)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .build()
        showFragment(activity, fancyDialog, "IMAGE_CHOOSER_TAG")
    }

    fun showIwLoserCurrenciesDialog(
        activity: FragmentActivity,
        currencies: List<Currency>,
        callback: ClickListener?
    ): String {
        // require throws IllegalArgumentException with this message when the list is empty, before
        // any rendering starts.
        require(currencies.isNotEmpty()) { "Can't show dialog without currencies data." }
        // The builder lambda runs only when the currency text arrives through ResponseHandler, and
        // only if the activity is resumed then. The positive listener wraps callback?.onClick(),
        // so a null callback is accepted.
        showCurrencyList(activity, Strings.iw_loser_message, currencies, true) { spannedString ->
            val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
                .setAnimation(DialogAnimation.AnimationType.PRIZES)
                .setText(activity.resources.getString(Strings.iw_loser_dialog_title))
                .setSubtext(spannedString)
                .setPositiveButton(activity.resources.getString(Strings.got_it))
                .setPositiveListener { callback?.onClick() }
                .build()
            showFragment(activity, fancyDialog, "IW_LOSER_CURRENCIES")
        }
        // This tag is returned at once, even though the dialog may appear later or, if the
        // activity has left the resumed state, never.
        return "IW_LOSER_CURRENCIES"
    }

    fun showInsufficientDonationFunds(activity: FragmentActivity, missingCurrencies: List<Currency>): String {
        require(missingCurrencies.isNotEmpty()) { "Can't show dialog without currencies data." }
        // Only the first missing currency is rendered (isReward false), and the "earn" button
        // opens that same first currency's earning action through openDonationCurrency. Example:
        // with [A, B], the text mentions A only and the button launches A.actionEarningCurrency.
        showCurrencyList(activity, Strings.insufficient_funds_donation_message, listOf(missingCurrencies[0]), false) { spannedString ->
            val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.TWO)
                .setAnimation(DialogAnimation.AnimationType.PRIZES)
                .setText(activity.resources.getString(Strings.not_available_title))
                .setSubtext(spannedString)
                .setNegativeButton(activity.resources.getString(Strings.got_it))
                .setPositiveButton(activity.resources.getString(Strings.shop_popup_new_currency_positive_button))
                .setPositiveListener { openDonationCurrency(activity, missingCurrencies) }
                .build()
            showFragment(activity, fancyDialog, "INSUFFICIENT_FUNDS_DONATION")
        }
        return "INSUFFICIENT_FUNDS_DONATION"
    }

    fun showInsufficientPrizeFunds(activity: FragmentActivity, missingCurrencies: List<Currency>): String {
        require(missingCurrencies.isNotEmpty()) { "Can't show dialog without currencies data." }
        // Same flow as the donation variant, under a different tag and body text. The positive
        // button goes through openPrizeCurrency, which also launches the first currency's earning
        // action.
        showCurrencyList(activity, Strings.insufficient_funds_prize_message, listOf(missingCurrencies[0]), false) { spannedString ->
            val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.TWO)
                .setAnimation(DialogAnimation.AnimationType.PRIZES)
                .setText(activity.resources.getString(Strings.not_available_title))
                .setSubtext(spannedString)
                .setNegativeButton(activity.resources.getString(Strings.got_it))
                .setPositiveButton(activity.resources.getString(Strings.shop_popup_new_currency_positive_button))
                .setPositiveListener { openPrizeCurrency(activity, missingCurrencies) }
                .build()
            showFragment(activity, fancyDialog, "INSUFFICIENT_FUNDS_PRIZE_OR_INSTANT_WIN")
        }
        return "INSUFFICIENT_FUNDS_PRIZE_OR_INSTANT_WIN"
    }

    fun showInternetErrorDialog(
        activity: FragmentActivity,
        negativeClickListener: ClickListener? = null,
        positiveClickListener: ClickListener?
    ) {
        // negativeClickListener has a default but comes before the required positiveClickListener.
        // A caller can omit it only by passing positiveClickListener as a named argument.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.TWO)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .setText(activity.resources.getString(Strings.connection_error_title))
            .setSubtext(activity.resources.getString(Strings.connection_error))
            .setNegativeButton(activity.resources.getString(Strings.got_it))
            .setNegativeListener(negativeClickListener)
            .setCloseOnNegativeClick(true)
            .setPositiveButton(activity.resources.getString(Strings.retry))
            .setPositiveListener(positiveClickListener)
            .setCloseOnPositiveClick(true)
            .build()
        showFragment(activity, fancyDialog, "INTERNET_ERROR")
    }

    fun showInvalidPasscodeDialog(activity: FragmentActivity, clickListener: ClickListener?) {
        // Differs from showInvalidPasscodeFormatDialog only in its body string and tag, so each
        // can be shown while the other is up.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setText(activity.resources.getString(Strings.error))
            .setSubtext(activity.resources.getString(Strings.invalid_passcode_message))
            .setPositiveButton(activity.resources.getString(Strings.got_it))
            .setPositiveListener(clickListener)
            .setCloseOnPositiveClick(true)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .build()
        showFragment(activity, fancyDialog, "INVALID_PASSCODE")
    }

    fun showInvalidPasscodeFormatDialog(activity: FragmentActivity, clickListener: ClickListener?) {
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setText(activity.resources.getString(Strings.error))
            .setSubtext(activity.resources.getString(Strings.invalid_passcode))
            .setPositiveButton(activity.resources.getString(Strings.got_it))
            .setPositiveListener(clickListener)
            .setCloseOnPositiveClick(true)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .build()
        showFragment(activity, fancyDialog, "INVALID_PASSCODE_FORMAT")
    }

    fun showMagicLinkBackDialog(activity: FragmentActivity, callback: ClickListener?) {
        // The negative button closes the dialog with no listener. The positive "home" button runs
        // the nullable callback. setCloseOnPositiveClick is not called here.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.TWO)
            .setText(activity.resources.getString(Strings.magic_link_back_title))
            .setSubtext(activity.resources.getString(Strings.magic_link_back_body))
            .setNegativeButton(activity.resources.getString(Strings.magic_link_back_close_button))
            .setPositiveButton(activity.resources.getString(Strings.magic_link_back_home_button))
            .setPositiveListener(callback)
            .setCloseOnNegativeClick(true)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .build()
        showFragment(activity, fancyDialog, "MAGIC_LINK_BACK")
    }

    fun showWatchToWinDialog(
        activity: FragmentActivity,
        closecallback: ClickListener?,
        confirmCallback: ClickListener?
    ): String {
        // Negative is "not now" with closecallback; positive starts the video with
        // confirmCallback. Both are nullable. The WATCH_TO_WIN tag is returned so callers can
        // track or dismiss it.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.TWO)
            .setText(activity.resources.getString(Strings.watch_to_win_title))
            .setSubtext(activity.resources.getString(Strings.watch_to_win_body))
            .setNegativeButton(activity.resources.getString(Strings.not_now))
            .setNegativeListener(closecallback)
            .setPositiveButton(activity.resources.getString(Strings.watch_video_button))
            .setPositiveListener(confirmCallback)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .build()
        return showFragment(activity, fancyDialog, "WATCH_TO_WIN")
    }

    @Keep
    @JvmOverloads
    fun showMissingContentDialog(activity: FragmentActivity, callback: ClickListener? = null): String {
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setText(activity.resources.getString(Strings.error))
            .setSubtext(activity.resources.getString(Strings.try_different))
            .setPositiveButton(activity.resources.getString(Strings.got_it))
            .setCloseOnPositiveClick(true)
            .setPositiveListener(callback)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .build()
        return showFragment(activity, fancyDialog, "MISSING_CONTENT")
    }

    fun showMagicLinkOnTheWayDialog(activity: FragmentActivity) {
        // Pressing the positive button runs runMagicLinkFlow, which calls
        // TrackingDispatcher.onPause and then opens an email chooser from the activity.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setText(activity.resources.getString(Strings.magic_link_on_its_way_title))
            .setSubtext(activity.resources.getString(Strings.magic_link_on_its_way_body))
            .setPositiveButton(activity.resources.getString(Strings.magic_link_on_its_way_button))
            .setPositiveListener { runMagicLinkFlow(activity) }
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .build()
        showFragment(activity, fancyDialog, "MAGIC_LINK_ON_THE_WAY_TAG")
    }

    fun showParticipationLimitDialog(activity: FragmentActivity, clickListener: ClickListener? = null) {
        // clickListener defaults to null. In Kotlin it can be omitted, and then the got-it press
        // only closes the dialog.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setText(activity.resources.getString(Strings.participation_limit_reached))
            .setSubtext(activity.resources.getString(Strings.participation_limit_reached_subtitle))
            .setPositiveButton(activity.resources.getString(Strings.got_it))
            .setCloseOnPositiveClick(true)
            .setPositiveListener(clickListener)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .build()
        showFragment(activity, fancyDialog, "PARTICIPATION_LIMIT_REACHED")
    }

    fun showUserUnknownDialog(activity: FragmentActivity, negativeListener: ClickListener?, positiveListener: ClickListener?) {
        // The negative button is labelled "sign up" and the positive one "login". negativeListener
        // therefore handles sign-up and positiveListener handles login.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.TWO)
            .setText(activity.resources.getString(Strings.user_unknown))
            .setSubtext(activity.resources.getString(Strings.user_unknown_subtext))
            .setNegativeButton(activity.resources.getString(Strings.sign_up))
            .setNegativeListener(negativeListener)
            .setPositiveButton(activity.resources.getString(Strings.login))
            .setPositiveListener(positiveListener)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .build()
        showFragment(activity, fancyDialog, "USER_UNKNOWN")
    }

    fun showPasscodeNotCreatedDialog(activity: FragmentActivity, clickListener: ClickListener?) {
        // Uses got_it_capital, not got_it, for the button label. The rest matches the other
        // passcode error dialogs.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setText(activity.resources.getString(Strings.error))
            .setSubtext(activity.resources.getString(Strings.passcode_not_created))
            .setPositiveButton(activity.resources.getString(Strings.got_it_capital))
            .setPositiveListener(clickListener)
            .setCloseOnPositiveClick(true)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .build()
        showFragment(activity, fancyDialog, "PASSCODE_NOT_YET_CREATED")
    }

    fun showPostNotificationsDialog(
        activity: FragmentActivity,
        positiveButtonCallback: ClickListener,
        dismissDialogCallback: ClickListener
    ) {
        // BellDialog is built with both callbacks. Its tag, POST_NOTIFICATIONS_PERMISSION, is the
        // one findPermissionDialog and dismissDialog look up.
        val dialog = BellDialog.Builder()
            .setPositiveButtonCallback(positiveButtonCallback)
            .setDismissDialogCallback(dismissDialogCallback)
            .build()
        showFragment(activity, dialog, "POST_NOTIFICATIONS_PERMISSION")
    }

    fun showPrizeBuyingBlockedDialog(activity: FragmentActivity, errorDetails: BlockedResponse.ErrorDetails?) {
        // With null errorDetails, the title and body fall back to local strings. Otherwise the
        // blockTitle and blockReason from the response are shown. The button label is the
        // platform's android.R.string.ok.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setAnimation(DialogAnimation.AnimationType.ALERT)
            .setText(if (errorDetails == null) activity.getString(Strings.error_title) else errorDetails.blockTitle)
            .setSubtext(if (errorDetails == null) activity.getString(Strings.buying_prize_blocked) else errorDetails.blockReason)
            .setPositiveButton(activity.resources.getString(android.R.string.ok))
            .build()
        showFragment(activity, fancyDialog, "PRIZE_BUYING_BLOCKED")
    }

    fun showPrizeClaimConfirmDialog(
        activity: FragmentActivity,
        shopItemType: String,
        proceedButtonCallback: ClickListener,
        notNowButtonCallback: ClickListener
    ): String {
        // The checkbox is created here and captured by both button lambdas, so each reads
        // isChecked at the moment of the press, not when the dialog was built.
        val checkbox = AppCompatCheckBox(activity)
        checkbox.setText(Strings.prize_popup_dont_show_next_time)
        checkbox.setTextAppearance(Styles.SpacerStyle)
        // Compares the string shopItemType with Item.Type.DONATION.type. Any other value,
        // including an unknown one, gets the general prize body.
        val dialogBody = if (shopItemType == Item.Type.DONATION.type) {
            activity.resources.getString(Strings.prize_popup_body_donation)
        } else {
            activity.resources.getString(Strings.prize_popup_body)
        }
        // Both buttons route through handleCheckboxClick, so a ticked box stores shopItemType in
        // SharedPrefs whichever button is pressed.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.TWO)
            .setText(activity.resources.getString(Strings.prize_popup_title))
            .setSubtext(dialogBody)
            .setPositiveButton(activity.resources.getString(Strings.proceed))
            .setPositiveListener { onCheckedPositive(checkbox, shopItemType, proceedButtonCallback) }
            .setNegativeButton(activity.resources.getString(Strings.later))
            .setNegativeListener { onCheckedNegative(checkbox, shopItemType, notNowButtonCallback) }
            .setCustomView(checkbox)
            .setAnimation(DialogAnimation.AnimationType.PRIZES)
            .build()
        return showFragment(activity, fancyDialog, "PRIZE_CLAIM_CONFIRMATION_DIALOG")
    }

    fun showPasscodeTokenExpiredDialog(activity: FragmentActivity) {
        // The reset button calls resetPasscodeAndOpen, which only restarts the session through
        // SessionHelpers.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setText(activity.resources.getString(Strings.error))
            .setSubtext(activity.resources.getString(Strings.token_expired))
            .setPositiveButton(activity.resources.getString(Strings.reset_pin_popup_button))
            .setPositiveListener { resetPasscodeAndOpen(activity) }
            .setCloseOnPositiveClick(true)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .build()
        showFragment(activity, fancyDialog, "UPDATE_PASSCODE_TOKEN_EXPIRED")
    }

    fun showPrizeDrawDialog(activity: FragmentActivity, clickListener: ClickListener?) {
        // One-button prize dialog. The nullable clickListener is the only action, and no close
        // flag is set.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setAnimation(DialogAnimation.AnimationType.PRIZES)
            .setText(activity.resources.getString(Strings.prize_draw_title))
            .setSubtext(activity.resources.getString(Strings.prize_draw_message))
            .setPositiveButton(activity.resources.getString(Strings.got_it))
            .setPositiveListener(clickListener)
            .build()
        showFragment(activity, fancyDialog, "PRIZE_DRAW")
    }

    fun showRedemptionLimitDialog(activity: FragmentActivity) {
        // No listener and no close flag: the got-it button is left entirely to FancyDialog's
        // defaults.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .setText(activity.resources.getString(Strings.shop_shop_title_redemption_limit))
            .setSubtext(activity.resources.getString(Strings.shop_shop_subtitle_redemption_limit))
            .setPositiveButton(activity.resources.getString(Strings.got_it))
            .build()
        showFragment(activity, fancyDialog, "PRIZE_REDEMPTION_LIMIT")
    }

    fun showQuestAwardClaimedDialog(activity: FragmentActivity) {
        // Each quest wrapper passes a title, a message and a tag to showQuestResultDialog. Only
        // the texts and tag differ between them.
        showQuestResultDialog(activity, Strings.error, Strings.quest_content_award_already_claimed, "QUEST_AWARD_ALREADY_CLAIMED")
    }

    fun showQuestClaimDatePassedDialog(activity: FragmentActivity) {
        showQuestResultDialog(activity, Strings.expired, Strings.quest_content_award_already_expired, "QUEST_CLAIM_DATE_PASSED")
    }

    fun showQuestNotFoundDialog(activity: FragmentActivity) {
        showQuestResultDialog(activity, Strings.quest_not_found, Strings.quest_content_quest_not_found, "QUEST_NOT_FOUND")
    }

    fun showQuestNotStartedDialog(activity: FragmentActivity) {
        showQuestResultDialog(activity, Strings.quest_not_started, Strings.quest_content_quest_not_started, "QUEST_NOT_STARTED")
    }

    fun showQuestPrizeNotFoundDialog(activity: FragmentActivity) {
        showQuestResultDialog(activity, Strings.error, Strings.quest_content_quest_prize_not_found, "QUEST_PRIZE_NOT_FOUND")
    }

    private fun showQuestResultDialog(activity: FragmentActivity, titleRes: Int, messageRes: Int, tag: String) {
        // Shared layout for the quest results: one got-it button with no listener or close flag,
        // and the SETTINGS animation.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .setText(activity.resources.getString(titleRes))
            .setSubtext(activity.resources.getString(messageRes))
            .setPositiveButton(activity.resources.getString(Strings.got_it))
            .build()
        showFragment(activity, fancyDialog, tag)
    }

    fun showQuestTasksNotFinishedDialog(activity: FragmentActivity) {
        showQuestResultDialog(activity, Strings.task_not_finished, Strings.quest_content_tasks_unfinished, "QUEST_TASKS_NOT_FINISHED")
    }

    fun showQrCodeClaimedDialog(activity: FragmentActivity): String {
        // The got-it press pops the navigation host through navigateBackFromClaimedQrCode. The
        // five QR-code dialogs differ only in texts, tag and which same-bodied navigate-back
        // helper they call.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .setText(activity.resources.getString(Strings.error))
            .setSubtext(activity.resources.getString(Strings.unlock_qr_code_already_claimed))
            .setPositiveButton(activity.resources.getString(Strings.got_it))
            .setPositiveListener { navigateBackFromClaimedQrCode(activity) }
            .build()
        return showFragment(activity, fancyDialog, "UNLOCK_QR_CODE_ALREADY_CLAIMED")
    }

    fun showQrCodeNonExistingDialog(activity: FragmentActivity): String {
        // Same shape as the claimed-code dialog, for a code that does not exist. The button calls
        // navigateBackFromMissingQrCode.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .setText(activity.resources.getString(Strings.error))
            .setSubtext(activity.resources.getString(Strings.unlock_qr_code_non_existing))
            .setPositiveButton(activity.resources.getString(Strings.got_it))
            .setPositiveListener { navigateBackFromMissingQrCode(activity) }
            .build()
        return showFragment(activity, fancyDialog, "UNLOCK_QR_CODE_NON_EXISTING")
    }

    fun showQrCodeNotYetDialog(activity: FragmentActivity): String {
        // For a code that cannot be unlocked yet. The button pops back through
        // navigateBackFromEarlyQrCode.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .setText(activity.resources.getString(Strings.not_available_title))
            .setSubtext(activity.resources.getString(Strings.unlock_qr_code_not_yet))
            .setPositiveButton(activity.resources.getString(Strings.got_it))
            .setPositiveListener { navigateBackFromEarlyQrCode(activity) }
            .build()
        return showFragment(activity, fancyDialog, "UNLOCK_QR_CODE_NOT_AVAILABLE_YET")
    }

    fun showQrCodeTooYoungDialog(activity: FragmentActivity): String {
        // For a user below the code's age limit. The button pops back through
        // navigateBackFromUnderageQrCode.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .setText(activity.resources.getString(Strings.not_available_title))
            .setSubtext(activity.resources.getString(Strings.unlock_qr_code_too_young))
            .setPositiveButton(activity.resources.getString(Strings.got_it))
            .setPositiveListener { navigateBackFromUnderageQrCode(activity) }
            .build()
        return showFragment(activity, fancyDialog, "UNLOCK_QR_CODE_TOO_YOUNG")
    }

    fun showQrCodeUnavailableDialog(activity: FragmentActivity): String {
        // For a code that is no longer available. The button pops back through
        // navigateBackFromExpiredQrCode.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .setText(activity.resources.getString(Strings.not_available_title))
            .setSubtext(activity.resources.getString(Strings.unlock_qr_code_not_available_anymore_subtitle))
            .setPositiveButton(activity.resources.getString(Strings.got_it))
            .setPositiveListener { navigateBackFromExpiredQrCode(activity) }
            .build()
        return showFragment(activity, fancyDialog, "UNLOCK_QR_CODE_NOT_AVAILABLE_ANYMORE")
    }

    fun showPrizeErrorDialog(activity: FragmentActivity, clickListener: ClickListener? = null): String {
        // This dialog uses the tag ERROR_IN_REQUEST, the same tag as showRequestErrorDialog. While
        // one of them is showing, a call to the other is skipped by showFragment, though the tag
        // is still returned.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setAnimation(DialogAnimation.AnimationType.PRIZES)
            .setText(activity.resources.getString(Strings.error))
            .setSubtext(activity.resources.getString(Strings.error_w_citation_capitalized))
            .setPositiveButton(activity.resources.getString(Strings.got_it))
            .setPositiveListener(clickListener)
            .build()
        return showFragment(activity, fancyDialog, "ERROR_IN_REQUEST")
    }

    fun showRaffleSuccessDialog(activity: FragmentActivity, negativeListener: ClickListener?, positiveListener: ClickListener?) {
        // Same wiring as showDonationSuccessDialog, with raffle texts and the RAFFLE_SUCCESS tag.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.TWO)
            .setText(activity.resources.getString(Strings.raffle_success_prompt))
            .setSubtext(activity.resources.getString(Strings.raffle_success_message))
            .setNegativeButton(activity.resources.getString(Strings.not_now))
            .setPositiveButton(activity.resources.getString(Strings.raffle_success_button))
            .setAnimation(DialogAnimation.AnimationType.PRIZES)
            .setNegativeListener(negativeListener)
            .setPositiveListener(positiveListener)
            .build()
        showFragment(activity, fancyDialog, "RAFFLE_SUCCESS")
    }

    fun showRateAppDialog(activity: FragmentActivity, rateCallback: ClickListener) {
        // Only the positive "rate" button has a listener. "Later" has none, so declining does not
        // notify the caller.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.TWO)
            .setText(activity.resources.getString(Strings.what_do_you_think))
            .setSubtext(activity.resources.getString(Strings.what_do_you_think_caption))
            .setNegativeButton(activity.resources.getString(Strings.later))
            .setPositiveButton(activity.resources.getString(Strings.rate_the_app))
            .setPositiveListener(rateCallback)
            .setAnimation(DialogAnimation.AnimationType.PRIZES)
            .build()
        showFragment(activity, fancyDialog, "RATE_APP")
    }

    fun showReceiptScannedDialog(activity: FragmentActivity, viewCallback: ClickListener) {
        // The positive "view it" button runs viewCallback. The negative "not now" button has no
        // listener and closes because of setCloseOnNegativeClick(true).
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.TWO)
            .setText(activity.resources.getString(Strings.success_std))
            .setSubtext(activity.resources.getString(Strings.receipt_scanned))
            .setPositiveButton(activity.resources.getString(Strings.view_it))
            .setPositiveListener(viewCallback)
            .setCloseOnNegativeClick(true)
            .setNegativeButton(activity.resources.getString(Strings.not_now))
            .setAnimation(DialogAnimation.AnimationType.PRIZES)
            .build()
        showFragment(activity, fancyDialog, "RECEIPT_SCANNED")
    }

    fun showReceiptScannedErrorDialog(activity: FragmentActivity, tourLimitLbl: Int, errorLbl: Int) {
        // The body depends on tourLimitLbl. If it is above zero, the error string and the number
        // are formatted into receipt_scanned_error_template. If it is zero or negative, only the
        // error string is shown. Example: with tourLimitLbl 3, the template gets
        // getString(errorLbl) and 3.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setText(activity.resources.getString(Strings.error))
            .setSubtext(
                if (tourLimitLbl > 0) {
                    activity.getString(Strings.receipt_scanned_error_template, activity.getString(errorLbl), tourLimitLbl)
                } else {
                    activity.getString(errorLbl)
                }
            )
            .setPositiveButton(activity.resources.getString(Strings.got_it))
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .build()
        showFragment(activity, fancyDialog, "RECEIPT_SCANNED_ERROR")
    }

    fun showRefreshTokenErrorDialog(activity: FragmentActivity) {
        // The got-it press runs resetTokenAndOpen, which stops configuration loading before
        // restarting the session.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .setText(activity.resources.getString(Strings.refresh_token_title))
            .setSubtext(activity.resources.getString(Strings.refresh_token_caption))
            .setPositiveButton(activity.resources.getString(Strings.got_it))
            .setPositiveListener { resetTokenAndOpen(activity) }
            .build()
        showFragment(activity, fancyDialog, "REFRESH_TOKEN_ERROR")
    }

    fun showReplayModeDialog(activity: FragmentActivity, clickListener: ClickListener?): String {
        // Returns REPLAY_MODE so a caller can check it with isDialogShowing or remove it with
        // dismissDialogByTag.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setText(activity.resources.getString(Strings.replay_mode_title))
            .setSubtext(activity.resources.getString(Strings.replay_mode_body))
            .setPositiveButton(activity.resources.getString(Strings.got_it))
            .setPositiveListener(clickListener)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .build()
        return showFragment(activity, fancyDialog, "REPLAY_MODE")
    }

    fun showRequestErrorDialog(activity: FragmentActivity, clickListener: ClickListener?): String {
        // Shares the tag ERROR_IN_REQUEST with showPrizeErrorDialog, so only one of the two can be
        // held by the FragmentManager at a time.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .setText(activity.resources.getString(Strings.error))
            .setSubtext(activity.resources.getString(Strings.requested_error))
            .setPositiveButton(activity.resources.getString(Strings.got_it))
            .setPositiveListener(clickListener)
            .build()
        return showFragment(activity, fancyDialog, "ERROR_IN_REQUEST")
    }

    fun showRequestLimitDialog(activity: FragmentActivity, gotItCallback: ClickListener) {
        // gotItCallback is non-null here and the dialog closes on the press.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setText(activity.resources.getString(Strings.request_limit_reached))
            .setSubtext(activity.resources.getString(Strings.request_limit_reached_subtitle))
            .setPositiveButton(activity.resources.getString(Strings.got_it))
            .setCloseOnPositiveClick(true)
            .setPositiveListener(gotItCallback)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .build()
        showFragment(activity, fancyDialog, "REQUEST_LIMIT_REACHED")
    }

    @Keep
    @JvmOverloads
    fun showRewardDialogForMultipleCurrencyDialog(
        activity: FragmentActivity,
        rewards: List<Currency>,
        callback: ClickListener? = null
    ) {
        // Unlike the insufficient-funds paths, there is no emptiness check and the whole list is
        // rendered with isReward true. The dialog appears only after ResponseHandler accepts the
        // rendered text.
        showCurrencyList(activity, Strings.multiple_currency_reward_message, rewards, true) { spannedString ->
            val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
                .setText(activity.resources.getString(Strings.multiple_currency_reward_title))
                .setSubtext(spannedString)
                .setPositiveButton(activity.resources.getString(Strings.got_it))
                .setCloseOnPositiveClick(true)
                .setPositiveListener(callback)
                .setAnimation(DialogAnimation.AnimationType.PRIZES)
                .build()
            showFragment(activity, fancyDialog, "REWARD_FOR_MULTIPLE_CURRENCY")
        }
    }

    fun showTooManyAttemptsDialog(activity: FragmentActivity) {
        // No listener, and the dialog closes on the press, so the caller gets no signal when it is
        // acknowledged.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setText(activity.resources.getString(Strings.error))
            .setSubtext(activity.resources.getString(Strings.too_many_attempts_message))
            .setPositiveButton(activity.resources.getString(Strings.got_it))
            .setCloseOnPositiveClick(true)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .build()
        showFragment(activity, fancyDialog, "TOO_MANY_ATTEMPTS")
    }

    fun showLogoutDialog(activity: FragmentActivity) {
        // The logout action sits on the negative button (button1) through logoutUser. The positive
        // button (button2) only closes the dialog.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.TWO)
            .setAnimation(DialogAnimation.AnimationType.ALERT)
            .setText(activity.resources.getString(Strings.passcode_profile_logout_prompt))
            .setSubtext(activity.resources.getString(Strings.passcode_profile_logout_subtitle))
            .setNegativeButton(activity.resources.getString(Strings.passcode_profile_logout_button1))
            .setNegativeListener { logoutUser(activity) }
            .setPositiveButton(activity.resources.getString(Strings.passcode_profile_logout_button2))
            .setCloseOnPositiveClick(true)
            .build()
        showFragment(activity, fancyDialog, "LOGOUT_TAG")
    }

    fun showLogoutRequiredDialog(activity: FragmentActivity, gotItCallback: ClickListener) {
        // gotItCallback is the only action. No close flag is set, so closing is left to
        // FancyDialog's default.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .setText(activity.resources.getString(Strings.logout_required_title))
            .setSubtext(activity.resources.getString(Strings.logout_required_message))
            .setPositiveButton(activity.resources.getString(Strings.got_it))
            .setPositiveListener(gotItCallback)
            .build()
        showFragment(activity, fancyDialog, "LOGOUT_REQUIRED")
    }

    fun showPromoRulesDialog(
        activity: FragmentActivity,
        dialogText: String,
        proceedButtonCallback: ClickListener,
        notNowButtonCallback: ClickListener
    ) {
        // The title is passed as an empty string and the body comes only from the caller's
        // dialogText. Proceed and later each run their own non-null callback.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.TWO)
            .setText("")
            .setSubtext(dialogText)
            .setPositiveButton(activity.resources.getString(Strings.proceed))
            .setNegativeButton(activity.resources.getString(Strings.later))
            .setPositiveListener(proceedButtonCallback)
            .setNegativeListener(notNowButtonCallback)
            .setAnimation(DialogAnimation.AnimationType.PRIZES)
            .build()
        showFragment(activity, fancyDialog, "PROMO_RULES")
    }

    @Keep
    @JvmOverloads
    fun showWelcomeGiftDialog(
        activity: FragmentActivity,
        welcomeGift: List<Currency>,
        callback: ClickListener? = null,
        dismissCallback: ClickListener? = null
    ) {
        // The whole welcome gift list is rendered with isReward true. The negative button runs
        // dismissCallback and the positive button runs callback. Both default to null through
        // @JvmOverloads.
        showCurrencyList(activity, Strings.welcome_gift_message, welcomeGift, true) { spannedString ->
            val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.TWO)
                .setText(activity.resources.getString(Strings.welcome_gift_title))
                .setSubtext(spannedString)
                .setNegativeButton(activity.resources.getString(Strings.welcome_gift_negative_button))
                .setPositiveButton(activity.resources.getString(Strings.welcome_gift_positive_button))
                .setNegativeListener(dismissCallback)
                .setPositiveListener(callback)
                .setAnimation(DialogAnimation.AnimationType.PRIZES)
                .build()
            showFragment(activity, fancyDialog, "WELCOME_GIFT")
        }
    }

    fun showGameLostDialog(activity: FragmentActivity, callback: ClickListener?): String {
        // Returns GAME_LOST. The nullable callback is the only action.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setAnimation(DialogAnimation.AnimationType.PRIZES)
            .setText(activity.resources.getString(Strings.game_lost_title))
            .setSubtext(activity.resources.getString(Strings.game_lost))
            .setPositiveButton(activity.resources.getString(Strings.got_it))
            .setPositiveListener(callback)
            .build()
        return showFragment(activity, fancyDialog, "GAME_LOST")
    }

    fun showSelectedImageTooBigDialog(activity: FragmentActivity, clickListener: ClickListener?) {
        // One-button error for a picked image that is too large. It closes on the press and then
        // runs the nullable clickListener.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setText(activity.resources.getString(Strings.error))
            .setSubtext(activity.resources.getString(Strings.photo_file_size_error))
            .setPositiveButton(activity.resources.getString(Strings.got_it))
            .setPositiveListener(clickListener)
            .setCloseOnPositiveClick(true)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .build()
        showFragment(activity, fancyDialog, "SELECTED_IMAGE_TOO_BIG")
    }

    fun showSoftKillDialog(activity: FragmentActivity) {
        // Both buttons store the current configuration version through setShownForVersion. "Later"
        // does so in onSoftKillDismissed, which also restarts the session when the forced-logout
        // flag is set. The update button does so in onSoftKillConfirmed after opening the update
        // link.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.TWO)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .setText(activity.resources.getString(Strings.critical_update_title))
            .setSubtext(activity.resources.getString(Strings.critical_update_body))
            .setNegativeButton(activity.resources.getString(Strings.later))
            .setNegativeListener { onSoftKillDismissed(activity) }
            .setPositiveButton(activity.resources.getString(Strings.critical_update_button))
            .setPositiveListener { onSoftKillConfirmed(activity) }
            .build()
        showFragment(activity, fancyDialog, "SOFT_KILL_DIALOG")
    }

    fun showTimeDriftWarningDialog(activity: FragmentActivity) {
        // Negative is a plain got-it with no listener. Positive opens the system date settings
        // through openDateSettings. TIME_DRIFT_WARNING is listed in DIALOG_TAGS.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.TWO)
            .setText(activity.resources.getString(Strings.device_time_mismatch_title))
            .setSubtext(activity.resources.getString(Strings.device_time_mismatch_caption))
            .setNegativeButton(activity.resources.getString(Strings.got_it))
            .setPositiveButton(activity.resources.getString(Strings.settings))
            .setPositiveListener { openDateSettings(activity) }
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .build()
        showFragment(activity, fancyDialog, "TIME_DRIFT_WARNING")
    }

    fun showTourPopupDialog(activity: FragmentActivity, positiveCallback: ClickListener) {
        // The three strings are resolved before ConfirmDialogFragment is constructed, because that
        // fragment takes them as constructor arguments.
        val title = activity.getString(Strings.dialog_tour_popup_title)
        val description = activity.getString(Strings.dialog_tour_popup_description)
        val positiveButton = activity.getString(Strings.dialog_tour_popup_button)
        val confirmDialog = ConfirmDialogFragment(title, description, positiveButton, positiveCallback)
        showFragment(activity, confirmDialog, "TOUR_POPUP_DIALOG_TAG")
    }

    fun showUnlockPinDialog(
        activity: FragmentActivity,
        configurationId: String,
        showRetry: Boolean,
        callback: InstantWinCallback,
        negativeButtonHandler: ClickListener
    ): String {
        // UnlockPinDialog receives all of its inputs through its constructor. The
        // ENTER_PIN_UNLOCK_DIALOG tag is returned for later lookup.
        val dialog = UnlockPinDialog(configurationId, showRetry, callback, negativeButtonHandler)
        return showFragment(activity, dialog, "ENTER_PIN_UNLOCK_DIALOG")
    }

    fun showUpdateToWinDialog(activity: FragmentActivity) {
        // Only the update button has a listener: openUpdateForWin, which opens the same update
        // link as the hard-kill and soft-kill paths.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.TWO)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .setText(activity.resources.getString(Strings.update_to_win_title))
            .setSubtext(activity.resources.getString(Strings.update_to_win_body))
            .setNegativeButton(activity.resources.getString(Strings.later))
            .setPositiveButton(activity.resources.getString(Strings.critical_update_button))
            .setPositiveListener { openUpdateForWin(activity) }
            .build()
        showFragment(activity, fancyDialog, "UPDATE_TO_WIN")
    }

    fun showUnderageConsentDialog(activity: FragmentActivity, gotItCallback: ClickListener) {
        // No close flag is set, so only gotItCallback and FancyDialog's default decide what
        // happens on the press.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setText(activity.resources.getString(Strings.error))
            .setSubtext(activity.resources.getString(Strings.underage_for_consents_message))
            .setPositiveButton(activity.resources.getString(Strings.got_it))
            .setPositiveListener(gotItCallback)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .build()
        showFragment(activity, fancyDialog, "UNDERAGE_FOR_CONSENTS")
    }

    fun showVerificationFailedDialog(activity: FragmentActivity) {
        // Closes on the press with no listener.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setText(activity.resources.getString(Strings.verification_failed))
            .setSubtext(activity.resources.getString(Strings.try_different_email_caption))
            .setPositiveButton(activity.resources.getString(Strings.got_it))
            .setCloseOnPositiveClick(true)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .build()
        showFragment(activity, fancyDialog, "VERIFICATION_FAILED")
    }

    fun showVerifyingMagicLinkDialog(activity: FragmentActivity): String {
        // Returns VERIFYING_MAGIC_LINK so the caller can remove this progress-style notice with
        // dismissDialogByTag once verification ends.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setText(activity.resources.getString(Strings.verifying_magic_link_title))
            .setSubtext(activity.resources.getString(Strings.verifying_magic_link_caption))
            .setPositiveButton(activity.resources.getString(Strings.got_it))
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .build()
        return showFragment(activity, fancyDialog, "VERIFYING_MAGIC_LINK")
    }

    // The show* functions below are written from their callers (win, talmero, login, quests,
    // consents, feed, share, fragment/base): one FancyDialog each, keyed by its own tag.

    fun showContentChangedDialog(activity: FragmentActivity) {
        // Passes a null callback, so the single button only closes the dialog.
        showOneButtonDialog(activity, Strings.content_changed_title, Strings.content_changed_message, null, "CONTENT_CHANGED")
    }

    fun showDefaultErrorDialog(activity: FragmentActivity) {
        // Uses Strings.error as the title and the generic message, under its own tag
        // DEFAULT_ERROR, so it does not block GENERIC_ERROR.
        showOneButtonDialog(activity, Strings.error, Strings.genericErrorMessage, null, "DEFAULT_ERROR")
    }

    fun showGenericErrorDialog(activity: FragmentActivity, callback: ClickListener? = null) {
        // The callback defaults to null. The title is genericError, unlike
        // showDefaultErrorDialog's plain error title.
        showOneButtonDialog(activity, Strings.genericError, Strings.genericErrorMessage, callback, "GENERIC_ERROR")
    }

    /**
     * A second showErrorDialog overload, told apart from the resources-based one by its parameter
     * list. It only forwards to showGenericErrorDialog.
     */
    fun showErrorDialog(activity: FragmentActivity, callback: ClickListener? = null) = showGenericErrorDialog(activity, callback)

    // The share preview's form: the message is logged, the user gets the generic error.
    fun showErrorDialog(activity: FragmentActivity, logMessage: String, callback: ClickListener?) {
        // logMessage is used both as the RuntimeException message and as the log text, so the
        // logged stack trace points here and not to the caller's failure.
        Logger2.error("[DialogFactory]", RuntimeException(logMessage), logMessage)
        showGenericErrorDialog(activity, callback)
    }

    fun showNoMachinesFound(activity: FragmentActivity) {
        // Error title with the no-machines message. No callback is passed.
        showOneButtonDialog(activity, Strings.error, Strings.no_machines_found, null, "NO_MACHINES_FOUND")
    }

    fun showNotFoundDialog(activity: FragmentActivity) {
        // Error title with not_found_message under the NOT_FOUND tag. No callback is passed.
        showOneButtonDialog(activity, Strings.error, Strings.not_found_message, null, "NOT_FOUND")
    }

    fun showPrizeNotFoundDialog(activity: FragmentActivity) {
        // Reuses the quest prize-not-found body but with the tag PRIZE_NOT_FOUND. Because this
        // differs from QUEST_PRIZE_NOT_FOUND, the two can be shown together.
        showOneButtonDialog(activity, Strings.error, Strings.quest_content_quest_prize_not_found, null, "PRIZE_NOT_FOUND")
    }

    fun showPeltedorUnavailableDialog(activity: FragmentActivity) {
        // Uses not_available_title with the stories-unavailable message. No callback is passed.
        showOneButtonDialog(activity, Strings.not_available_title, Strings.stories_unavailable_message, null, "PELTEDOR_UNAVAILABLE")
    }

    fun showUnsupportedItemDialog(activity: FragmentActivity) {
        // Same layout as the unavailable dialog, with the unsupported-item message.
        showOneButtonDialog(activity, Strings.not_available_title, Strings.unsupported_item_message, null, "UNSUPPORTED_ITEM")
    }

    fun showTeleVendResult(activity: FragmentActivity, result: Int, callback: ClickListener?) {
        // result is passed as a format argument to televend_result_message. The Int is placed into
        // the string by the resource's format specifier.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setText(activity.resources.getString(Strings.success_std))
            .setSubtext(activity.resources.getString(Strings.televend_result_message, result))
            .setPositiveButton(activity.resources.getString(Strings.got_it))
            .setPositiveListener(callback)
            .setCloseOnPositiveClick(true)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .build()
        showFragment(activity, fancyDialog, "TELEVEND_RESULT")
    }

    fun showVendingErrorDialog(activity: FragmentActivity, errorStatus: Int, callback: ClickListener?) {
        // errorStatus is formatted into vending_error_message, and the ALERT animation is used
        // instead of SETTINGS.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setText(activity.resources.getString(Strings.error))
            .setSubtext(activity.resources.getString(Strings.vending_error_message, errorStatus))
            .setPositiveButton(activity.resources.getString(Strings.got_it))
            .setPositiveListener(callback)
            .setCloseOnPositiveClick(true)
            .setAnimation(DialogAnimation.AnimationType.ALERT)
            .build()
        showFragment(activity, fancyDialog, "VENDING_ERROR")
    }

    fun showVendingTimeoutDialog(activity: FragmentActivity, callback: ClickListener?) {
        // Goes through showOneButtonDialog, so the callback runs on a got-it press that also
        // closes the dialog.
        showOneButtonDialog(activity, Strings.error, Strings.vending_timeout_message, callback, "VENDING_TIMEOUT")
    }

    fun showInternetConnectionErrorDialog(activity: FragmentActivity, retryListener: ClickListener?) {
        // Retry-or-close with a null cancel listener, so got it only closes the dialog.
        showRetryOrCloseDialog(activity, Strings.connection_error_title, Strings.connection_error, retryListener, null, "INTERNET_CONNECTION_ERROR")
    }

    fun showNetworkErrorDialog(activity: FragmentActivity, retryListener: ClickListener?, cancelListener: ClickListener? = null) {
        // cancelListener defaults to null. When it is given, it runs on got it, while
        // retryListener runs on retry.
        showRetryOrCloseDialog(activity, Strings.connection_error_title, Strings.connection_error, retryListener, cancelListener, "NETWORK_ERROR")
    }

    fun showNoInternetDialog(activity: FragmentActivity, retryListener: ClickListener?) {
        // Same layout as the network error dialog, with the noInternetError body and the
        // NO_INTERNET tag.
        showRetryOrCloseDialog(activity, Strings.connection_error_title, Strings.noInternetError, retryListener, null, "NO_INTERNET")
    }

    fun showRetryDialog(activity: FragmentActivity, retryListener: ClickListener?) {
        // Error title and requested_error body in retry-or-close form. Its tag differs from
        // ERROR_IN_REQUEST, so the two do not block each other.
        showRetryOrCloseDialog(activity, Strings.error, Strings.requested_error, retryListener, null, "RETRY_REQUEST")
    }

    fun showSubmitErrorDialog(activity: FragmentActivity, retryListener: ClickListener?) {
        // Retry-or-close for a failed submit. A null cancel listener means got it only closes the
        // dialog.
        showRetryOrCloseDialog(activity, Strings.error, Strings.submit_error_message, retryListener, null, "SUBMIT_ERROR")
    }

    fun showEnableBluetoothPrompt(activity: FragmentActivity, retryListener: ClickListener?, cancelListener: ClickListener?) {
        // Reuses the retry-or-close layout: "retry" goes to retryListener and "got it" goes to
        // cancelListener, with a Bluetooth title and message.
        showRetryOrCloseDialog(activity, Strings.bluetooth, Strings.enable_bluetooth_message, retryListener, cancelListener, "ENABLE_BLUETOOTH")
    }

    fun showDeleteCardDialog(activity: FragmentActivity, lastDigits: String?, confirmListener: ClickListener?) {
        // lastDigits is a format argument. If it is null, Java string formatting writes the text
        // "null" for a %s placeholder. Only proceed has a listener, and both buttons close the
        // dialog.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.TWO)
            .setText(activity.resources.getString(Strings.delete_card_title))
            .setSubtext(activity.resources.getString(Strings.delete_card_message, lastDigits))
            .setNegativeButton(activity.resources.getString(Strings.not_now))
            .setCloseOnNegativeClick(true)
            .setPositiveButton(activity.resources.getString(Strings.proceed))
            .setPositiveListener(confirmListener)
            .setCloseOnPositiveClick(true)
            .setAnimation(DialogAnimation.AnimationType.ALERT)
            .build()
        showFragment(activity, fancyDialog, "DELETE_CARD")
    }

    // Either button closes the dialog and calls dismissListener.
    fun showDiscardDialog(activity: FragmentActivity, dismissListener: ClickListener?) {
        showRetryOrCloseDialog(activity, Strings.discard_title, Strings.discard_message, dismissListener, dismissListener, "DISCARD")
    }

    fun showOwnContentDialog(activity: FragmentActivity, confirmListener: ClickListener?) {
        // Confirm layout with own-content texts. Only proceed runs confirmListener.
        showConfirmDialog(activity, Strings.own_content_title, Strings.own_content_message, confirmListener, "OWN_CONTENT")
    }

    fun showOtherContentDialog(activity: FragmentActivity, confirmListener: ClickListener?) {
        // Same as showOwnContentDialog with other-content texts and tag.
        showConfirmDialog(activity, Strings.other_content_title, Strings.other_content_message, confirmListener, "OTHER_CONTENT")
    }

    private fun showOneButtonDialog(activity: FragmentActivity, titleRes: Int, messageRes: Int, callback: ClickListener?, tag: String) {
        // Shared one-button layout: got-it label, the nullable callback, closing on the press and
        // the SETTINGS animation. Only the texts and tag vary between callers.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.ONE)
            .setText(activity.resources.getString(titleRes))
            .setSubtext(activity.resources.getString(messageRes))
            .setPositiveButton(activity.resources.getString(Strings.got_it))
            .setPositiveListener(callback)
            .setCloseOnPositiveClick(true)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .build()
        showFragment(activity, fancyDialog, tag)
    }

    // Positive = retry, negative = got it (closes).
    private fun showRetryOrCloseDialog(
        activity: FragmentActivity,
        titleRes: Int,
        messageRes: Int,
        retryListener: ClickListener?,
        cancelListener: ClickListener?,
        tag: String
    ) {
        // Both close flags are true, so either press closes the dialog after its listener, if any.
        // Either listener may be null.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.TWO)
            .setText(activity.resources.getString(titleRes))
            .setSubtext(activity.resources.getString(messageRes))
            .setNegativeButton(activity.resources.getString(Strings.got_it))
            .setNegativeListener(cancelListener)
            .setCloseOnNegativeClick(true)
            .setPositiveButton(activity.resources.getString(Strings.retry))
            .setPositiveListener(retryListener)
            .setCloseOnPositiveClick(true)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .build()
        showFragment(activity, fancyDialog, tag)
    }

    // Positive = proceed with the listener, negative = not now.
    private fun showConfirmDialog(activity: FragmentActivity, titleRes: Int, messageRes: Int, listener: ClickListener?, tag: String) {
        // Only the positive button has a listener. The negative "not now" closes through
        // setCloseOnNegativeClick(true) and does not notify the caller.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.TWO)
            .setText(activity.resources.getString(titleRes))
            .setSubtext(activity.resources.getString(messageRes))
            .setNegativeButton(activity.resources.getString(Strings.not_now))
            .setCloseOnNegativeClick(true)
            .setPositiveButton(activity.resources.getString(Strings.proceed))
            .setPositiveListener(listener)
            .setCloseOnPositiveClick(true)
            .setAnimation(DialogAnimation.AnimationType.ALERT)
            .build()
        showFragment(activity, fancyDialog, tag)
    }

    fun dismissDialog(activity: FragmentActivity) {
        // Looks only under POST_NOTIFICATIONS_PERMISSION through findPermissionDialog. If nothing
        // is there, or the fragment is not a FancyDialog, the safe call makes this do nothing.
        findPermissionDialog(activity)?.dismiss()
    }

    fun dismissDialogByTag(activity: FragmentActivity, tag: String) {
        // The as? cast yields null for a missing fragment or one that is not a DialogFragment, and
        // then nothing is dismissed.
        val dialog = activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment
        // dismissNow runs the removal at once instead of queuing it, so a showFragment with the
        // same tag right after this call finds the tag free.
        dialog?.dismissNow()
    }

    /** The factory as Java callers name it (TransparentHostActivity). */
    @JvmField
    val instance: DialogFactory = this

    /** TransparentHostActivity's dialog title: the code names no text of its own, so the app's label. */
    fun resolveTitle(context: Context): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    /** Shows the request's dialog over the activity; its onDone runs once the dialog is dismissed. */
    fun show(activity: FragmentActivity, request: dialogs.DialogRequest) {
        // The builder uses a plain AlertDialog, not a DialogFragment, so no tag is registered:
        // isDialogShowing and dismissDialogByTag cannot see it. The null button listener leaves
        // the positive button with AlertDialog's default dismiss, which then triggers
        // request.onDone.
        androidx.appcompat.app.AlertDialog.Builder(activity).setTitle(request.title).setCancelable(request.cancelable)
            .setPositiveButton(Strings.got_it, null).setOnDismissListener { request.onDone.onClick() }.show()
    }

    fun registerListener(callback: DialogDismissCallback?) {
        // Adds the callback to FancyDialog.activeDialogs as it is, null included. Removing it
        // again is up to code elsewhere.
        FancyDialog.activeDialogs.add(callback)
    }

    fun findPermissionsDialog(activity: FragmentActivity): FancyDialog? {
        // PERMISSIONS_EXPLANATION is checked first. If both permission dialogs exist, only the
        // explanation one is returned.
        var fragment = activity.supportFragmentManager.findFragmentByTag("PERMISSIONS_EXPLANATION")
        if (fragment == null) {
            fragment = activity.supportFragmentManager.findFragmentByTag("PERMISSIONS_DENIED")
        }
        // The as? cast returns null when the found fragment is not a FancyDialog, just as when
        // none is found.
        return fragment as? FancyDialog
    }

    fun showPermissionsDeniedDialog(
        activity: FragmentActivity,
        missingPermissions: List<String>,
        positiveListener: ClickListener?,
        negativeListener: ClickListener?
    ) {
        // The title uses the plural resource with the list size, so a single missing permission
        // can get singular wording.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.TWO)
            .setText(activity.resources.getQuantityString(Plurals.permissions_denied_dialog_title, missingPermissions.size))
        val content = StringBuilder()
        val count = missingPermissions.size
        // With one permission, its name is the only format argument. With more, all but the last
        // are joined with ", " and the last is passed separately. Example: [Camera, Location,
        // Microphone] gives "Camera, Location" and "Microphone".
        if (count == 1) {
            content.append(activity.resources.getQuantityString(Plurals.permissions_denied_dialog_message_reduced, count, missingPermissions.first()))
        } else {
            // An empty list also reaches this branch. dropLast(1) gives an empty string, and
            // missingPermissions.last() then throws NoSuchElementException.
            content.append(
                activity.resources.getQuantityString(
                    Plurals.permissions_denied_dialog_message_reduced,
                    count,
                    missingPermissions.dropLast(1).joinToString(", "),
                    missingPermissions.last()
                )
            )
        }
        // The settings button runs positiveListener and passes false to setCloseOnPositiveClick.
        // The negative button runs negativeListener with no close flag set.
        val dialog = fancyDialog
            .setSubtext(content.toString())
            .setPositiveButton(activity.resources.getString(Strings.permissions_settings_dialog_button_message))
            .setPositiveListener(positiveListener)
            .setCloseOnPositiveClick(false)
            .setNegativeButton(activity.resources.getString(Strings.permissions_dialog_negative_button))
            .setNegativeListener(negativeListener)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .build()
        showFragment(activity, dialog, "PERMISSIONS_DENIED")
    }

    fun showPermissionsExplanationDialog(
        activity: FragmentActivity,
        missingPermissionExplanations: List<String>,
        positiveListener: ClickListener?,
        negativeListener: ClickListener?
    ) {
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.TWO)
            .setText(activity.resources.getQuantityString(Plurals.permissions_explanation_dialog_title, missingPermissionExplanations.size))
        // Each explanation goes on its own line. An empty list gives an empty body under a title
        // pluralised for zero.
        val explanations = missingPermissionExplanations.joinToString("\n")
        val dialog = fancyDialog
            .setSubtext(explanations)
            .setPositiveButton(activity.resources.getString(android.R.string.ok))
            .setPositiveListener(positiveListener)
            .setNegativeButton(activity.resources.getString(Strings.permissions_dialog_negative_button))
            .setNegativeListener(negativeListener)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .build()
        showFragment(activity, dialog, "PERMISSIONS_EXPLANATION")
    }

    /**
     * negativeListener handles "got it" and positiveListener handles retry, the
     * reverse of the order in which the buttons are set up.
     */
    fun showVideoConnectionLostDialog(activity: FragmentActivity, negativeListener: ClickListener?, positiveListener: ClickListener?): String {
        // Retry is the positive button and got it the negative one. Neither close flag is set. The
        // tag LOST_CONNECTION_FOR_VIDEO differs from the other connection-lost tags.
        val fancyDialog = FancyDialog.FancyDialogBuilder(OptionType.TWO)
            .setText(activity.resources.getString(Strings.connection_lost))
            .setSubtext(activity.resources.getString(Strings.connection_lost_subtitle))
            .setPositiveButton(activity.resources.getString(Strings.retry))
            .setPositiveListener(positiveListener)
            .setNegativeButton(activity.resources.getString(Strings.got_it))
            .setNegativeListener(negativeListener)
            .setAnimation(DialogAnimation.AnimationType.SETTINGS)
            .build()
        return showFragment(activity, fancyDialog, "LOST_CONNECTION_FOR_VIDEO")
    }

    fun isDialogShowing(activity: FragmentActivity, tag: String): Boolean {
        // findFragmentByTag alone can return a fragment that is not added, so isAdded is also
        // required before the method answers true.
        val dialog = activity.supportFragmentManager.findFragmentByTag(tag)
        return dialog != null && dialog.isAdded
    }

    private fun findPermissionDialog(activity: FragmentActivity): FancyDialog? {
        // This is the single-tag lookup used by dismissDialog. It is separate from the public
        // findPermissionsDialog, which checks two other tags.
        val dialog = activity.supportFragmentManager.findFragmentByTag("POST_NOTIFICATIONS_PERMISSION")
        return dialog as? FancyDialog
    }

    private fun logoutUser(activity: FragmentActivity) {
        // The forced-logout flag is removed first, so it is already cleared when restartSession
        // runs.
        SharedPrefs.getInstance().removeForcedLogoutSet()
        SessionHelpers.Session.restartSession(activity)
    }

    private fun openDateSettings(activity: FragmentActivity) {
        // The action string is the value of Settings.ACTION_DATE_SETTINGS. FLAG_ACTIVITY_CLEAR_TOP
        // is set as the intent's only flag.
        val intent = Intent("android.settings.DATE_SETTINGS")
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        try {
            // Request code 1 routes any result to the activity's onActivityResult under that code.
            activity.startActivityForResult(intent, 1)
        } catch (_: ActivityNotFoundException) {
            // ActivityNotFoundException covers a device where no activity handles the date
            // settings action. The NullPointerException catch shows the same toast.
            Toast.makeText(activity, "Unable to redirect to time and date settings", Toast.LENGTH_SHORT).show()
        } catch (_: NullPointerException) {
            Toast.makeText(activity, "Unable to redirect to time and date settings", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The listener runs first and the SharedPrefs write second. If the listener throws, the "don't
     * show again" flag for this shopItemType is not stored.
     */
    private fun handleCheckboxClick(checked: Boolean, shopItemType: String, listener: ClickListener) {
        listener.onClick()
        if (checked) {
            SharedPrefs.getInstance().addDontShowPrizeClaimConfirmationId(shopItemType)
        }
    }

    /**
     * Reads the checkbox at press time and passes its state on together with the item type and the
     * proceed listener.
     */
    private fun onCheckedPositive(checkbox: AppCompatCheckBox, shopItemType: String, listener: ClickListener) {
        handleCheckboxClick(checkbox.isChecked, shopItemType, listener)
    }

    /**
     * Same body as onCheckedPositive: a ticked box is stored even when the user presses later.
     */
    private fun onCheckedNegative(checkbox: AppCompatCheckBox, shopItemType: String, listener: ClickListener) {
        handleCheckboxClick(checkbox.isChecked, shopItemType, listener)
    }

    private fun hideKeyboardThen(activity: FragmentActivity, editText: EditText, callback: (String) -> Unit) {
        // The InputMethodManager service is cast without a check.
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hiding uses the EditText's window token. If the view is not attached, the token is null
        // and the call has no window to act on.
        inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
        // The 200 ms delay on the main looper lets the keyboard close first. The text is read when
        // the delayed runnable runs, not at the moment of the press.
        Handler(Looper.getMainLooper()).postDelayed({ callback.invoke(editText.text.toString()) }, 200)
    }

    // Builds the currency list text and passes it on once it is ready.
    private fun showCurrencyList(
        activity: FragmentActivity,
        messageRes: Int,
        rewards: List<Currency>,
        isReward: Boolean,
        callback: (SpannableString) -> Unit
    ) {
        // CurrencyHelper.renderCurrencies receives the caller's lambda wrapped in ResponseHandler.
        // The lambda runs only if the activity is RESUMED when rendering calls back.
        CurrencyHelper.renderCurrencies(activity, messageRes, rewards, isReward, callback = ResponseHandler(activity, callback))
    }

    private fun showFragment(activity: FragmentActivity, fragment: DialogFragment, tag: String): String {
        // A fragment is shown only when none is held under this tag. A second request while one is
        // present logs a warning and leaves the existing dialog as it is.
        if (activity.supportFragmentManager.findFragmentByTag(tag) == null) {
            fragment.show(activity.supportFragmentManager, tag)
            // With the CrowdinManager debug flag on, with(CrowdinManager) brings its
            // attachTouchListener extension into scope and attaches it to the fragment just shown.
            if (CrowdinManager.isDebugFeatureEnabled) {
                with(CrowdinManager) { fragment.attachTouchListener(activity) }
            }
            Logger2.info("[DialogFactory]", "Dialog shown for tag : $tag")
        } else {
            Logger2.warn("[DialogFactory]", "Trying to show dialog which is already shown for tag : $tag")
        }
        // The tag is returned on both branches, so a returned tag does not tell the caller which
        // branch ran.
        return tag
    }

    private fun openUpdateForWin(activity: FragmentActivity) {
        // Same body as openUpdateFromHardKill and the first step of onSoftKillConfirmed: all three
        // open the update link through ActionHandler.
        ActionHandler.openUpdateLink(activity)
    }

    private fun resetPasscodeAndOpen(activity: FragmentActivity) {
        // Despite the name, the only step is a session restart through SessionHelpers.
        SessionHelpers.Session.restartSession(activity)
    }

    private fun resetTokenAndOpen(activity: FragmentActivity) {
        // Configuration loading is stopped before the restart, so the restart does not run
        // alongside an earlier load.
        ConfigurationManager.instance.stopLoading()
        SessionHelpers.Session.restartSession(activity)
    }

    private fun navigateBackIfNeeded(isShowingAgeGate: Boolean, activity: FragmentActivity) {
        // Only the age-gate case navigates. Otherwise the got-it press changes nothing in
        // navigation.
        if (isShowingAgeGate) {
            NavHostLookup.find(activity, Ids.nav_host).goBack()
        }
    }

    private fun openUpdateFromHardKill(activity: FragmentActivity) {
        ActionHandler.openUpdateLink(activity)
    }

    private fun openDonationCurrency(activity: FragmentActivity, rewards: List<Currency>) {
        // Uses the first currency's earning action. showInsufficientDonationFunds has already
        // checked the list is not empty, so index 0 exists on that path.
        ActionHandler.launchAction(activity, rewards[0].actionEarningCurrency, null, null)
    }

    private fun onSoftKillDismissed(activity: FragmentActivity) {
        // The current configuration version is recorded as shown, and then, only if the
        // forced-logout flag is set, the session restarts.
        SharedPrefs.getInstance().setShownForVersion(SharedPrefs.getInstance().configuration.currentVersion)
        if (SharedPrefs.getInstance().isForcedLogoutSet) {
            SessionHelpers.Session.restartSession(activity)
        }
    }

    private fun onSoftKillConfirmed(activity: FragmentActivity) {
        // The update link opens before the version is recorded. Both steps run on the update
        // press.
        ActionHandler.openUpdateLink(activity)
        SharedPrefs.getInstance().setShownForVersion(SharedPrefs.getInstance().configuration.currentVersion)
    }

    private fun openPrizeCurrency(activity: FragmentActivity, rewards: List<Currency>) {
        // Same body as openDonationCurrency: the first currency's earning action is launched with
        // null extra arguments.
        ActionHandler.launchAction(activity, rewards[0].actionEarningCurrency, null, null)
    }

    private fun handleSingleActionButton(activity: FragmentActivity, button: Button, callback: ClickListener) {
        // The single-button path tracks its click as "primary", launches the button's action, URL
        // and id, and only then calls back.
        TrackingDispatcher.instance.onButtonClick(activity, button, "primary")
        ActionHandler.launchActionWithBundle(activity, button.action, button.url, button.id, null)
        callback.onClick()
    }

    private fun handleSecondaryActionButton(activity: FragmentActivity, button: Button, callback: ClickListener) {
        // Tracking label "secondary" is the only difference from handlePrimaryActionButton.
        TrackingDispatcher.instance.onButtonClick(activity, button, "secondary")
        ActionHandler.launchActionWithBundle(activity, button.action, button.url, button.id, null)
        callback.onClick()
    }

    private fun handlePrimaryActionButton(activity: FragmentActivity, button: Button, callback: ClickListener) {
        // Same order as the other action handlers: tracking, then launching the action, then the
        // callback.
        TrackingDispatcher.instance.onButtonClick(activity, button, "primary")
        ActionHandler.launchActionWithBundle(activity, button.action, button.url, button.id, null)
        callback.onClick()
    }

    private fun navigateBackFromUnderageQrCode(activity: FragmentActivity) {
        // Pops the host under Ids.nav_host. The other navigateBack* helpers below have the same
        // body.
        NavHostLookup.find(activity, Ids.nav_host).goBack()
    }

    private fun navigateBackFromClaimedQrCode(activity: FragmentActivity) {
        NavHostLookup.find(activity, Ids.nav_host).goBack()
    }

    private fun navigateBackFromMissingQrCode(activity: FragmentActivity) {
        NavHostLookup.find(activity, Ids.nav_host).goBack()
    }

    private fun navigateBackFromEarlyQrCode(activity: FragmentActivity) {
        NavHostLookup.find(activity, Ids.nav_host).goBack()
    }

    private fun runMagicLinkFlow(activity: FragmentActivity) {
        // TrackingDispatcher.onPause is called before the email chooser opens.
        TrackingDispatcher.instance.onPause()
        activity.openEmailChooser()
    }

    private fun navigateBackFromLostConnection(activity: FragmentActivity) {
        NavHostLookup.find(activity, Ids.nav_host).goBack()
    }

    private fun navigateBackFromExpiredQrCode(activity: FragmentActivity) {
        NavHostLookup.find(activity, Ids.nav_host).goBack()
    }

    // Shows the dialog only while the activity is resumed.
    private class ResponseHandler(
        private val activity: FragmentActivity,
        private val fancyDialogShowCall: (SpannableString) -> Unit
    ) : CurrencyHelper.CurrencyCallback {
        /**
         * The callback supplied by the caller is run only while the activity is RESUMED. A
         * response that arrives in any other state is dropped, not held for later.
         */
        override fun onResponse(response: SpannableString) {
            if (activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
                fancyDialogShowCall(response)
            }
        }
    }
}

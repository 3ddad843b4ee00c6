/*
 * Controls analytics, crash-report and deep-link tracking over the user session through a
 * companion object. App start and birth-date updates both go through applyAgeConsent, which
 * switches all tracking on for adults and off otherwise. login stores the hashed ids in
 * SharedPrefs and hands them to the Firebase and AppsFlyer trackers through setUserProperties. It
 * passes the user id and age on only under the stored profiling and retargeting consents. logout
 * clears notifications, sync, API session, preferences, flags and consents in one pass, then
 * switches tracking back on and returns to the login screen.
 */
package app.api.model

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.analytics.AppsFlyerTracker
import app.analytics.CrashlyticsUserInfo
import app.analytics.FirebaseAnalyticsTracker
import app.analytics.LogAnalyticsTracker
import app.analytics.TrackingDispatcher
import app.appsync.AppSyncManager
import app.flags.FeatureFlags
import com.galrevik.stories.DeepLinkManager
import com.galrevik.stories.SharedPrefs
import com.galrevik.stories.api.StoriesApi
import com.galrevik.stories.consents.ConsentController
import com.galrevik.stories.login.LogInActivity
import com.galrevik.stories.model.BirthDate
import com.galrevik.stories.notifications.MyFirebaseService
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import localnotifications.LocalReminders
import localnotifications.NotificationHelper

abstract class SessionHelpers {

    companion object Session {
        /** Java and Kotlin callers reach the companion as `SessionHelpers.session`. */
        @JvmField
        val session = this

        /** A logged-in user at app start: tracking is switched on or off by the stored age again. */
        fun restore(context: Context) = applyAgeConsent(context)

        /** Called once the birth date of a new login is stored. */
        fun update(context: Context) = applyAgeConsent(context)

        /** Ids and consents stored by the caller are passed on to the trackers. */
        fun syncConsents(context: Context) =
            login(context, SharedPrefs.getInstance().hashedUuid, SharedPrefs.getInstance().analyticsId)

        fun setUserInfo(context: Context, hashedUuId: String, hashedKocId: String) =
            login(context, hashedUuId, hashedKocId)

        /**
         * logoutSession and restartSession run the same logout.
         */
        fun logoutSession(activity: Activity) = logout(activity)

        fun restartSession(activity: Activity) = logout(activity)

        /**
         * Only BirthDate.isUserAdult decides the switch, and no stored consent flag is checked
         * here.
         */
        fun applyAgeConsent(context: Context) =
            if (BirthDate.isUserAdult()) enableTracking(context) else disableTracking(context)

        fun logout(activity: Activity) {
            // Does nothing unless a user is logged in, so a second call leaves the activity open.
            if (AppSyncManager.isUserLoggedIn()) {
                MyFirebaseService.destroyFcmSession()
                // Reads the stored country before the preferences are cleared further down.
                NotificationHelper.deleteCountryChannel(activity, SharedPrefs.getInstance().country)
                NotificationHelper.deleteLocalChannel(activity)
                AppSyncManager.logout()
                StoriesApi.logout()
                SharedPrefs.getInstance().clearPreferencesExceptAgeRestricted()
                FeatureFlags.getInstance().clearRemoteDisabled()
                ConsentController.getInstance().resetConsents()
                LocalReminders.cancelNotifications()
                FirebaseCrashlytics.getInstance().deleteUnsentReports()
                // User data is reset before the open event is sent, so that event is not tied to
                // the old user.
                TrackingDispatcher.instance.resetUserData(activity.applicationContext)
                TrackingDispatcher.instance.onOpen(activity.applicationContext)
                DeepLinkManager.getInstance().clearTemplates()
                CrashlyticsUserInfo.INSTANCE.clearUserInfo()
                // Tracking is switched on whatever the stored age, until the next applyAgeConsent
                // call.
                enableTracking(activity.applicationContext)
                // finishAffinity closes this task's activities before the login screen starts.
                activity.finishAffinity()
                LogInActivity.start(activity)
            }
        }

        private fun disableTracking(context: Context) {
            FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(false)
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false)
            TrackingDispatcher.instance.clearListeners()
            // The deep-link change is posted to the main looper, so it runs there after this call
            // returns, whichever thread made the call.
            Handler(Looper.getMainLooper()).post { stopDeepLinkTracking() }
        }

        private fun enableTracking(context: Context) {
            FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true)
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
            TrackingDispatcher.instance.registerDefaults()
            Handler(Looper.getMainLooper()).post { startDeepLinkTracking() }
        }

        /**
         * hashedUuId may be null, while hashedKocId is stored as the analytics id.
         */
        fun login(context: Context, hashedUuId: String?, hashedKocId: String) {
            SharedPrefs.getInstance().analyticsId = hashedKocId
            // Both ids are stored before setUserProperties, which reads them back from
            // SharedPrefs.
            SharedPrefs.getInstance().hashedUuid = hashedUuId
            setUserProperties(context)
            LogAnalyticsTracker.logUserId(context, hashedKocId)
            if (SharedPrefs.getInstance().isConsentProfiling) {
                FirebaseCrashlytics.getInstance().setUserId(hashedKocId)
                val age = BirthDate.getBirthDateFromStorage().getAge().toString()
                FirebaseAnalyticsTracker.setUserAge(context, age)
            } else {
                // Without profiling consent, Crashlytics gets the placeholder "-" and no age is
                // sent.
                FirebaseCrashlytics.getInstance().setUserId("-")
                FirebaseAnalyticsTracker.onContextEvent(context)
            }
            if (SharedPrefs.getInstance().isConsentRetargeting) {
                val age = BirthDate.getBirthDateFromStorage().getAge().toString()
                AppsFlyerTracker.setUserAge(context, age)
                AppsFlyerTracker.fetchAdvertiserIdAsync()
            } else {
                // Without retargeting consent, neither the age nor the advertiser id is fetched
                // for AppsFlyer.
                AppsFlyerTracker.onContextEvent(context)
            }
        }

        fun setUserProperties(context: Context) {
            // Each tracker reads the ids from SharedPrefs, so it gets whatever login or
            // syncConsents stored last.
            FirebaseAnalyticsTracker.setFirebaseUserId(
                context,
                SharedPrefs.getInstance().analyticsId,
            )
            FirebaseAnalyticsTracker.updateStoredId(SharedPrefs.getInstance().hashedUuid)
            AppsFlyerTracker.setCustomerUserId2(
                context,
                SharedPrefs.getInstance().analyticsId,
            )
            AppsFlyerTracker.setUserId(SharedPrefs.getInstance().hashedUuid)
        }

        private fun startDeepLinkTracking() {
            DeepLinkManager.getInstance().startTracking()
        }

        private fun stopDeepLinkTracking() {
            DeepLinkManager.getInstance().stopTracking()
        }

    }
}

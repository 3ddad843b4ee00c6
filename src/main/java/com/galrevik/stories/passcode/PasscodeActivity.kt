/*
 * Hosts the passcode screens in one navigation host and picks which screen the flow starts on.
 * Callers launch it with createIntent, or with their own intent carrying createArguments. onCreate
 * reads the flow type back from the extras and passes it to setupNavGraph, which inflates the
 * passcode graph, replaces its start destination and installs it. Fragments in the graph end the
 * activity through finishWithCancel or finishWithSuccess, so the caller gets RESULT_CANCELED or
 * RESULT_OK. isTokenExpired checks the stored setup token's expiry; both this activity and the
 * enter screen use it to choose an expired-token destination.
 */
package com.galrevik.stories.passcode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.galrevik.stories.SharedPrefs
import app.config.DebugActivity
import res.LayoutIds
import res.NavGraphIds
import app.res2.ViewIds
import app.api.model.BundleUtils
import app.api.model.applyWindowInsetsPadding
import kotlin.time.Duration.Companion.milliseconds

class PasscodeActivity : DebugActivity() {
    enum class FlowType {
        CREATE_PASSCODE,
        UPDATE_PASSCODE,
        ENTER_PASSCODE,
    }

    private fun setupNavGraph(type: FlowType) {
        val host =
            supportFragmentManager.findFragmentById(ViewIds.navHostFragment) as NavHostFragment
        val nav = host.navController
        val graph = nav.navInflater.inflate(NavGraphIds.passcodeGraph)
        // Only the update flow looks at the token; create and enter each map to one fixed
        // destination.
        val startDest =
            when (type) {
                FlowType.CREATE_PASSCODE -> ViewIds.createPasscodeStart
                FlowType.UPDATE_PASSCODE ->
                    if (isTokenExpired()) ViewIds.updatePasscodeStartTokenExpired else ViewIds.updatePasscodeStart
                FlowType.ENTER_PASSCODE -> ViewIds.enterPasscodeStart
            }
        // The start destination is set on the inflated graph before setGraph, which installs it
        // with no start arguments.
        graph.setStartDestination(startDest)
        nav.setGraph(graph, null)
    }

    fun finishWithCancel() {
        // An empty Intent is passed as result data, so the caller receives data that holds no
        // extras.
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
    }

    fun finishWithSuccess() {
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityPasscode)

        val root = window.decorView
        root.applyWindowInsetsPadding()

        // The extras must exist and hold a FlowType under PASSCODE_FLOW; a launch without extras
        // throws at the !!, and a null lookup fails the non-null cast.
        val type = BundleUtils.getSerializable(
            intent.extras!!,
            PASSCODE_FLOW,
            FlowType::class.java
        ) as FlowType

        setupNavGraph(type)
    }

    companion object {
        private const val PASSCODE_FLOW = "passcode_flow"

        fun createArguments(type: FlowType) =
            Bundle().apply { putSerializable(PASSCODE_FLOW, type) }

        /**
         * Always starts the enter flow; the create and update flows need an intent built with
         * createArguments.
         */
        fun createIntent(activity: Activity) =
            Intent(activity, PasscodeActivity::class.java)
                .apply { putExtras(createArguments(FlowType.ENTER_PASSCODE)) }

        /**
         * Returns true only when a token is stored and its expiry, read as epoch milliseconds, is
         * earlier than now. For example, expiry 1000 and now 1500 give -500 ms, which is negative,
         * so the token is expired; an expiry equal to now gives zero and is not expired. With no
         * token the result is false, but a stored token with a null expiry throws at the !!.
         */
        fun isTokenExpired(): Boolean {
            val sharedPrefs = SharedPrefs.getInstance()
            val hasToken = sharedPrefs.hasPasscodeSetupToken()
            if (hasToken) {
                val expiryTime = sharedPrefs.passcodeSetupTokenExpiry!!.milliseconds
                val currentTime = System.currentTimeMillis().milliseconds
                return (expiryTime - currentTime).isNegative() == true
            }
            return false
        }
    }
}

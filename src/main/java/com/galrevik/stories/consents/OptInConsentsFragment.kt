/*
 * Presents the opt-in reminder screen: a list of pending consents plus buttons to read the privacy
 * notice, dismiss the screen or save. onViewCreated builds the views and then feeds the adapter
 * through observeConsents, while the update button's enabled state follows
 * ConsentController.updateStatus. Dismissing and saving both record the current time in
 * SharedPrefs, and isReminderDue compares against that time. Saving goes through
 * ConsentController, and its result either leaves the screen, offers a retry or shows an error.
 */
package com.galrevik.stories.consents

import app.analytics.ScreenName
import app.analytics.TrackingDispatcher
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.model.Completable
import com.galrevik.stories.R
import com.galrevik.stories.SharedPrefs
import com.galrevik.stories.dialog.DialogFactory
import com.galrevik.stories.login.WebViewFragment
import com.galrevik.stories.profile.ProfileConsentsFragment
import app.config.ConfigurationManager
import java.util.concurrent.TimeUnit
import state.CallResult

class OptInConsentsFragment : ProfileConsentsFragment(), Completable {

    companion object {
        /**
         * 180 days in milliseconds, which is 15,552,000,000.
         */
        private val reminderIntervalMillis = TimeUnit.DAYS.toMillis(180)

        val reminderInterval: Long
            get() = reminderIntervalMillis

        /**
         * The comparison is strictly greater: with a stored time of 0, a lastDisplayTime of
         * exactly 15,552,000,000 is not yet due, but one millisecond more is.
         */
        fun isReminderDue(lastDisplayTime: Long): Boolean {
            return lastDisplayTime > SharedPrefs.getInstance().optInLastDisplayTime + reminderInterval
        }
    }

    private lateinit var optInConsentsAdapter: OptInConsentsAdapter
    private lateinit var privacyNoticeButton: Button
    private lateinit var notNowButton: Button
    private lateinit var updateButton: Button
    private lateinit var headerImage: ImageView
    private lateinit var progressBar: ProgressBar
    private lateinit var savingDataContainer: LinearLayout

    private fun getUserToken(): String {
        // The config value is cast, so anything other than a String throws here.
        return ConfigurationManager.sharedPrivacyPolicy.getValue() as String
    }

    /**
     * Uses requireView, so it must run after the view exists; onViewCreated calls it before
     * observeConsents, which needs the adapter assigned below.
     */
    override fun setupViews() {
        headerImage = requireView().findViewById<View>(R.id.consent_image) as ImageView
        savingDataContainer = requireView().findViewById<View>(R.id.saving_data_container) as LinearLayout
        privacyNoticeButton = requireView().findViewById(R.id.consents_privacy_notice_button)
        privacyNoticeButton.setOnClickListener {
            TrackingDispatcher.onStart(requireContext())
            Navigation.findNavController(requireActivity(), R.id.nav_figure_container)
                .navigate(R.id.startup_to_privacy, WebViewFragment.createArguments(getUserToken(), WebViewFragment.Usage.PRIVACY, null))
        }

        notNowButton = requireView().findViewById(R.id.consents_not_now_button)
        notNowButton.setOnClickListener {
            TrackingDispatcher.onStatusChanged(
                requireContext(),
                "dismissed",
                null
            )
            markConsentPromptShown()
            navigateBackAndClear()
        }

        updateButton = requireView().findViewById(R.id.consents_update_button)
        // Observed for the view's lifetime; a null update status would throw at the !!.
        ConsentController.getInstance().updateStatus.observe(viewLifecycleOwner, { b -> updateButton.isEnabled = b!! })
        updateButton.setOnClickListener {
            // The time is stored again on success in saveConsents; storing it here means it is set
            // even if saving fails.
            markConsentPromptShown()
            saveConsents()
        }

        val consentsList = requireView().findViewById<RecyclerView>(R.id.consents_list)
        consentsList.layoutManager = LinearLayoutManager(requireContext())
        consentsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Direction 1 means downward: once the list cannot scroll further down, the arrow
                // hides. This runs only on scroll-state changes, not at first layout.
                if (!recyclerView.canScrollVertically(1)) {
                    setArrowVisibility(View.INVISIBLE)
                } else {
                    setArrowVisibility(View.VISIBLE)
                }
            }
        })
        val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        divider.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.heavy_divider)!!)
        consentsList.addItemDecoration(divider)
        optInConsentsAdapter = OptInConsentsAdapter()
        consentsList.adapter = optInConsentsAdapter
        progressBar = requireView().findViewById(R.id.progress_bar)
        TrackingDispatcher.trackScreen(requireActivity(), ScreenName.OPTIN_REMINDER_SCREEN)
    }

    // Stores when the prompt was last answered, used to schedule the next reminder.
    private fun markConsentPromptShown() {
        SharedPrefs.getInstance().optInLastDisplayTime = System.currentTimeMillis()
    }

    private fun trackConsentsUpdated() {
        val consentStates = HashMap<String?, Boolean>()
        // Only the pending consents shown in the list are reported, and a repeated id keeps the
        // last state.
        for (consent in optInConsentsAdapter.items) {
            consentStates[consent.id] = consent.isAccepted
        }
        TrackingDispatcher.onStatusChanged(requireContext(), "updated", consentStates)
    }

    private fun saveConsents() {
        savingDataContainer.visibility = View.VISIBLE
        // Each call, including the retry from the no-internet dialog, registers another observer
        // on what saveConsents returns.
        ConsentController.getInstance().saveConsents().observe(viewLifecycleOwner, { callResult: CallResult<Boolean> ->
            when (callResult.status) {
                CallResult.ResourceStatus.SUCCESS -> {
                    trackConsentsUpdated()
                    savingDataContainer.visibility = View.GONE
                    markConsentPromptShown()
                    navigateBackAndClear()
                }
                CallResult.ResourceStatus.ERROR_NO_INTERNET -> {
                    savingDataContainer.visibility = View.GONE
                    DialogFactory.showNoInternetDialog(requireActivity()) { saveConsents() }
                }
                CallResult.ResourceStatus.ERROR -> {
                    savingDataContainer.visibility = View.GONE
                    DialogFactory.showErrorDialog(requireActivity()) { navigateBackAndClear() }
                }
                else -> {}
            }
        })
    }

    /**
     * Left empty, so this screen changes no toolbar visibility.
     */
    override fun setToolbarVisibility(visibility: Int) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment machinery adds the returned view itself.
        return inflater.inflate(R.layout.fragment_opt_in_consents, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeConsents(optInConsentsAdapter)
    }

    override fun onComplete() {
    }

    /**
     * Does nothing here; the screen is tracked once in setupViews.
     */
    override fun trackScreen() {
    }

    override fun trackPrivacyScreen() {
    }
}

/*
 * Shows the user's personal info in an editable list and saves edits, with an optional passcode
 * screen in front of it. onViewCreated finds the views, wires the adapter, the save button and the
 * result observer, then either launches the passcode activity or reveals the container and asks
 * the view model to fetch. Fetch results arrive through viewModel.result: success fills the
 * adapter and swaps the progress bar for the scroll view, while errors show dialogs. A save first
 * checks the network, then shows the overlay, observes the LiveData that the view model returns,
 * and closes the screen whatever the outcome.
 */
package com.galrevik.stories.profile.personalInfo

import dialogs.DialogFactory2
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ScreenName
import app.analytics.TrackingDispatcher
import app.api.model.BundleUtils
import base.BaseFragment
import app.flags.FeatureFlags
import app.res2.LayoutIds
import app.res2.StringIds
import app.res2.ViewIds
import checkout.profile.PersonalInfo
import com.galrevik.stories.dialog.DialogFactory
import com.galrevik.stories.passcode.PasscodeActivity
import com.galrevik.stories.profile.personalInfo.PersonalInfoViewModel.PersonalInfoResult.GENERIC_ERROR
import com.galrevik.stories.profile.personalInfo.PersonalInfoViewModel.PersonalInfoResult.NETWORK_ERROR
import com.galrevik.stories.profile.personalInfo.PersonalInfoViewModel.PersonalInfoResult.SUCCESS
import com.google.android.material.button.MaterialButton

class PersonalInfoFragment : BaseFragment() {
    private lateinit var personalInfoAdapter: PersonalInfoAdapter
    private lateinit var progressBar: ProgressBar
    private lateinit var scrollView: NestedScrollView
    private lateinit var recyclerView: RecyclerView
    private lateinit var container: ConstraintLayout
    private lateinit var savingDataOverlay: ConstraintLayout

    private val viewModel: PersonalInfoViewModel by viewModels()

    /**
     * Registered as a property initializer so the launcher exists before the fragment is started,
     * which the Activity Result API requires; the passcode outcome is routed to
     * handlePasscodeResult.
     */
    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handlePasscodeResult(result)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(LayoutIds.fragment_personal_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitle(StringIds.personal_info_title)

        container = view.findViewById(ViewIds.personal_info_container)
        BundleUtils.applyWindowInsets(container, requireActivity())
        progressBar = view.findViewById(ViewIds.personal_info_progress_bar)
        scrollView = view.findViewById(ViewIds.personal_info_scroll_view)
        savingDataOverlay = view.findViewById(ViewIds.saving_data_overlay)

        // Must run before setupSaveButton, which reads the lateinit personalInfoAdapter and would
        // throw UninitializedPropertyAccessException if the adapter were not yet assigned.
        setupRecyclerView(view)
        setupSaveButton(view)
        observeState()

        // The passcode has to be entered before the personal data is shown
        if (FeatureFlags.getInstance().isPasscodeForProfileEnabled) {
            activityResultLauncher.launch(PasscodeActivity.createIntent(requireActivity()))
        } else {
            showContentAndLoad()
        }

        TrackingDispatcher.trackScreen(
            requireActivity(), ScreenName.PERSONAL_INFO_SCREEN
        )
    }

    /**
     * Shared by the no-passcode path, the passcode-accepted path and the network-error retry
     * button, so each call starts a new fetch.
     */
    private fun showContentAndLoad() {
        container.visibility = View.VISIBLE
        viewModel.fetchPersonalInfo()
    }

    private fun observeState() {
        // Destructures the result into status and data; personalInfo is force-unwrapped only on
        // SUCCESS, so a success result carrying null data would throw a NullPointerException here.
        viewModel.result.observe(viewLifecycleOwner) { (status, personalInfo) ->
            when (status) {
                SUCCESS -> bindUserProfile(personalInfo!!)
                GENERIC_ERROR -> DialogFactory2.create(requireActivity()).show()
                // The negative button leaves the screen, while the positive button shows the
                // container again and retries the fetch.
                NETWORK_ERROR -> DialogFactory.showInternetErrorDialog(
                    requireActivity(),
                    negativeClickListener = { closeScreen() },
                    positiveClickListener = { showContentAndLoad() }
                )
            }
        }
    }

    private fun bindUserProfile(personalInfo: PersonalInfo) {
        personalInfoAdapter.setPersonalInfo(personalInfo)
        progressBar.visibility = View.GONE
        scrollView.visibility = View.VISIBLE
    }

    private fun setupRecyclerView(view: View) {
        personalInfoAdapter = PersonalInfoAdapter()
        recyclerView = view.findViewById<RecyclerView>(ViewIds.personal_info_recycler_view).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = personalInfoAdapter
        }
    }

    private fun setupSaveButton(view: View) {
        val saveButton = view.findViewById<MaterialButton>(ViewIds.personal_info_save_button)
        saveButton.setOnClickListener {
            BundleUtils.hideKeyboard(requireContext(), view)
            saveData(personalInfoAdapter.getPersonalInfo())
        }

        // Mirrors the adapter's change flag: editing a field so that changes emits true enables
        // the button, and false disables it again.
        personalInfoAdapter.changes.observe(viewLifecycleOwner) { hasChanges ->
            saveButton.isEnabled = hasChanges
        }
    }

    /**
     * When offline, the dialog's positive button dismisses the dialog tagged "INTERNET_ERROR" and
     * calls saveData again with the same snapshot, which repeats the network check. No negative
     * listener is passed.
     */
    private fun saveData(personalInfo: PersonalInfo) {
        if (!BundleUtils.isNetworkAvailable(requireContext())) {
            DialogFactory.showInternetErrorDialog(
                requireActivity(),
                positiveClickListener = {
                    DialogFactory.dismissDialogByTag(requireActivity(), "INTERNET_ERROR")
                    saveData(personalInfo)
                }
            )
            return
        }
        savingDataOverlay.visibility = View.VISIBLE
        // Each save observes the new LiveData returned for that call, tied to the view lifecycle.
        viewModel.savePersonalInfo(personalInfo).observe(viewLifecycleOwner) { handleSaveResult(it) }
    }

    /**
     * A null result or any status other than SUCCESS shows the generic error dialog. In both cases
     * the screen then closes.
     */
    private fun handleSaveResult(result: PersonalInfoViewModel.PersonalInfoResult?) {
        if (result == SUCCESS) {
            DialogFactory2.showMessage(requireActivity(), StringIds.personal_info_saved_message)
        } else {
            DialogFactory2.create(requireActivity()).show()
        }
        closeScreen()
    }

    /**
     * Any result code other than RESULT_OK, for example RESULT_CANCELED when the user backs out of
     * the passcode screen, leaves the profile without loading data.
     */
    private fun handlePasscodeResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            showContentAndLoad()
        } else {
            closeScreen()
        }
    }

    /**
     * Pops back through the activity's navigation host rather than finishing the activity.
     */
    private fun closeScreen() {
        androidx.navigation.Navigation.findNavController(requireActivity(), ViewIds.nav_host_fragment).navigateUp()
    }
}

/*
 * Builds the More menu from server configuration. On view creation it requests configuration for
 * the stored country and observes the shared configuration. Each emission whose response is for
 * the country replaces the list adapter with overflow actions from the menu followed by default
 * settings rows. Each row's click handler opens a web view, contact or privacy screen, starts the
 * passcode activity or shows the logout dialog. Terms, privacy and FAQ URLs come from
 * ConfigurationManager's current values at the moment they are read.
 */
package com.galrevik.stories.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import actions.ActionType
import app.analytics.ScreenName
import app.analytics.TrackingDispatcher
import app.config.ConfigurationManager
import base.BaseFragment
import app.flags.FeatureFlags
import app.res2.ResColor
import app.res2.ResourceIdsI
import app.res2.ResourceIdsL
import app.res2.ViewIds
import com.galrevik.stories.SharedPrefs
import com.galrevik.stories.api.ConfigurationResponse
import com.galrevik.stories.dialog.DialogFactory
import com.galrevik.stories.login.WebViewFragment
import com.galrevik.stories.main.ActionHandler
import com.galrevik.stories.main.BottomMenuController
import com.galrevik.stories.passcode.PasscodeActivity
import com.galrevik.stories.settings.SettingsAdapter
import com.galrevik.stories.settings.SettingsMenuItem
import androidx.navigation.Navigation
import app.api.model.isNullOrEmpty

class MoreFragment : BaseFragment() {

    /**
     * These helpers take the fragment explicitly, so handlers reach its private URL readers
     * through them.
     */
    companion object {

        private fun termsUrlOf(moreFragment: MoreFragment) = moreFragment.readTermsUrl()
        private fun privacyUrlOf(moreFragment: MoreFragment) = moreFragment.readPrivacyUrl()
        private fun faqUrlOf(moreFragment: MoreFragment) = moreFragment.readFaqUrl()

        private fun onConfigLoaded(
            recyclerView: RecyclerView,
            moreFragment: MoreFragment,
            response: ConfigurationResponse
        ) {
            // A response that is not for the country leaves the current adapter, or an empty list,
            // as it is.
            if (response.isForCountry()) {
                recyclerView.adapter = SettingsAdapter(moreFragment.buildMenuItems(response.menu))
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(ResourceIdsI.fragment_more, container, false)
    }

    override fun onResume() {
        super.onResume()
        TrackingDispatcher.trackScreen(requireActivity(), ScreenName.MORE_SCREEN)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        hideBackButton()
        setToolbarTitle(ActionType.MORE.text)

        val window = activity?.window
        // The color is applied to the host activity's whole window, not only to this fragment.
        window?.decorView?.setBackgroundColor(resources.getColor(ResColor.more_background, null))

        with(focusView) {
            isFocusable = true
            requestFocus()
        }

        val rv = view.findViewById(ViewIds.more_list) as RecyclerView
        rv.layoutManager = LinearLayoutManager(requireContext())
        rv.addItemDecoration(DividerItemDecoration(requireContext()))

        // The fetch starts first; the observer then rebuilds the menu on each configuration
        // emission while the view exists.
        with(ConfigurationManager) {
            fetchFromServer(SharedPrefs.getInstance().getCountry())
            sharedConfiguration.observe(viewLifecycleOwner){ config -> onConfigLoaded(rv, this@MoreFragment, config) }
        }
    }

    /**
     * Overflow rows come first. For example, two overflow actions plus five kept defaults give
     * seven rows, with the two overflow actions on top.
     */
    private fun buildMenuItems(menu: BottomMenuController) = mutableListOf<SettingsMenuItem>().apply {
        addAll(overflowMenuItems(menu) + defaultMenuItems())
    }

    private fun overflowMenuItems(menu: BottomMenuController): MutableList<SettingsMenuItem> {
        return mutableListOf<SettingsMenuItem>().apply {
            // Every overflow action becomes a row whose click launches that action with no extra
            // arguments.
            for (action in menu.overflowItems) {
                val handler: SettingsMenuItem.ClickHandler = object : SettingsMenuItem.ClickHandler {
                    override fun onClick() {
                        ActionHandler.launchAction(activity, action.action, null, null)
                    }
                }
                add(SettingsMenuItem.fromActionType(action, handler))
            }
        }
    }

    private fun defaultMenuItems(): MutableList<SettingsMenuItem> {
        val items = mutableListOf<SettingsMenuItem>()
        // Rows follow the declaration order of SettingsMenuItem.Type. A type with no branch in the
        // when still gets a row, and its click does nothing.
        for (type in SettingsMenuItem.Type.entries) {
            type.let {
                val handler: SettingsMenuItem.ClickHandler = object : SettingsMenuItem.ClickHandler {
                    override fun onClick() {
                        when (type) {
                            SettingsMenuItem.Type.TERMS_OF_SERVICE -> {
                                // The terms URL is read at click time, so it reflects the latest
                                // configuration value, which may be null.
                                val hostActivity = requireActivity()
                                Navigation.findNavController(hostActivity, ViewIds.nav_host_fragment).navigate(
                                    ViewIds.action_web_view, WebViewFragment.createArguments(
                                        termsUrlOf(this@MoreFragment), WebViewFragment.Usage.TOS, null
                                    )
                                )
                            }
                            SettingsMenuItem.Type.PRIVACY_NOTICE -> {
                                val hostActivity = requireActivity()
                                Navigation.findNavController(hostActivity, ViewIds.nav_host_fragment).navigate(
                                    ViewIds.action_web_view, WebViewFragment.createArguments(
                                        privacyUrlOf(this@MoreFragment), WebViewFragment.Usage.PRIVACY, null
                                    )
                                )
                            }
                            SettingsMenuItem.Type.FAQ -> {
                                val hostActivity = requireActivity()
                                // Only the FAQ page passes a title, which is taken from the faq
                                // string.
                                Navigation.findNavController(hostActivity, ViewIds.nav_host_fragment).navigate(
                                    ViewIds.action_web_view, WebViewFragment.createArguments(
                                        faqUrlOf(this@MoreFragment), WebViewFragment.Usage.FAQ, getString(
                                            app.res2.ResourceIdsL.faq))
                                )
                            }
                            SettingsMenuItem.Type.PASSCODE_RESET -> {
                                // This starts a separate activity in the update flow instead of
                                // navigating inside the nav graph.
                                val intent = Intent(context, PasscodeActivity::class.java)
                                intent.putExtras(PasscodeActivity.createArguments(PasscodeActivity.FlowType.UPDATE_PASSCODE))
                                startActivity(intent)
                            }
                            SettingsMenuItem.Type.CONTACT_US -> {
                                val hostActivity = requireActivity()
                                Navigation.findNavController(hostActivity, ViewIds.nav_host_fragment).navigate(
                                    ViewIds.action_contact_us, null)
                            }
                            SettingsMenuItem.Type.PRIVACY_SETTINGS -> {
                                val hostActivity = requireActivity()
                                Navigation.findNavController(hostActivity, ViewIds.nav_host_fragment).navigate(ViewIds.action_privacy_settings)
                            }
                            SettingsMenuItem.Type.LOGOUT -> {
                                val hostActivity = requireActivity()
                                DialogFactory.showLogoutDialog(hostActivity)
                            }
                            else -> {}
                        }
                    }
                }
                // Returning null skips the row. FAQ is left out if its URL is null or empty when
                // the menu is built, even if the URL arrives later. PASSCODE_RESET is left out
                // while the passcode feature flag is off.
                if ((( type == SettingsMenuItem.Type.FAQ && isNullOrEmpty(readFaqUrl())) ||
                            ( type == SettingsMenuItem.Type.PASSCODE_RESET && !FeatureFlags.getInstance().isPasscodeEnabled ))) {
                    null
                } else {
                    SettingsMenuItem.fromType(type, handler)
                }
            }?.let { settingMenuItem ->
                items.add(settingMenuItem)
            }
        }
        return items
    }

    private fun readTermsUrl(): String? {
        // Reads only the value held now without waiting for a fetch, so the result is null until
        // one has been set.
        return ConfigurationManager.sharedTermsUrl.value as String?
    }

    private fun readPrivacyUrl(): String? {
        return ConfigurationManager.sharedPrivacyPolicy.value as String?
    }

    private fun readFaqUrl(): String? {
        return ConfigurationManager.sharedFaqUrl.value as String?
    }
}

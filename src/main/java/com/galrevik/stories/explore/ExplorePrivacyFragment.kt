/*
 * Shows a privacy screen with two buttons: one navigates within the navigation graph to a web view
 * for the shared privacy policy, the other launches ExploreActivity and finishes the hosting
 * activity. The country code passed to createArguments is kept in the fragment's arguments and
 * copied into the activity intent under the same key.
 */
package com.galrevik.stories.explore

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.galrevik.stories.login.WebViewFragment
import base.BaseFragment
import app.config.ConfigurationManager
import androidx.navigation.Navigation
import app.res2.ResourceIdsI
import app.res2.ViewIds

class ExplorePrivacyFragment : BaseFragment() {
    companion object {
        /**
         * The same key names both the fragment argument and the intent extra.
         */
        private const val ARGS_COUNTRY_CODE = "country_code"
        /**
         * A null country code is stored as-is and ends up as a null extra on the intent.
         */
        fun createArguments(countryCode: String?): Bundle {
            val bundle: Bundle = Bundle()
            bundle.putString(ARGS_COUNTRY_CODE, countryCode)
            return bundle
        }
    }

    private fun openExploreActivity() {
        val intent: Intent = Intent(this.requireActivity(), ExploreActivity::class.java)

        // With no arguments set, the safe call yields null, so the extra is null rather than the
        // call failing.
        intent.putExtra(ARGS_COUNTRY_CODE, this.arguments?.getString(ARGS_COUNTRY_CODE));

        this.startActivity(intent)
        // Finishing after starting the next activity removes the host from the back stack, so Back
        // does not return to this screen.
        this.requireActivity().finish()
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(ResourceIdsI.fragmentExplorePrivacy, parent, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The policy URL is read once, when the view is created, not at the moment of the click.
        view.findViewById<Button>(ViewIds.privacyPolicyButton)
            .setOnClickListener(
                Navigation.createNavigateOnClickListener(
                    ViewIds.webViewFragment,
                    WebViewFragment.createArguments(
                        ConfigurationManager.sharedPrivacyPolicy.value,
                        WebViewFragment.Usage.PRIVACY, null
                    )
                )
            )
        view.findViewById<Button>(ViewIds.continueButton).setOnClickListener(this::onContinueClick)
    }

    private fun onContinueClick(view: View) {
        openExploreActivity()
    }
}

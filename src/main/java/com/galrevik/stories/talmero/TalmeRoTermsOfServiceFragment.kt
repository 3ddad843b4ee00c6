/*
 * Shows the terms-of-service screen inside a toolbar fragment, where the accept button and the
 * terms link are the only ways forward. Accepting stores the acceptance flag in SharedPrefs and
 * then navigates up. The terms link opens WebViewFragment on the configured terms URL. Both the
 * toolbar navigation icon and the system back press finish the host activity instead of popping
 * this screen, so leaving without accepting closes the whole activity.
 */
package com.galrevik.stories.talmero

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import config.ToolbarFragment
import app.config.ConfigurationManager
import com.galrevik.stories.R
import com.galrevik.stories.SharedPrefs
import com.galrevik.stories.login.WebViewFragment

class TalmeRoTermsOfServiceFragment : ToolbarFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.talmero_tos_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setToolbarTitle(R.string.talmero_tos_fragment_toolbar_title)

        toolbar.setNavigationOnClickListener(::onNavigationClick)

        // Registered with viewLifecycleOwner so the callback is removed when this view is
        // destroyed; enabled from the start, so it replaces the default back-stack pop.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    finishHostActivity()
                }
            }
        )

        // Hides a view that belongs to the host activity, not this layout, and nothing here makes
        // it visible again.
        requireActivity().findViewById<ImageButton>(R.id.coke_shopping_cart_button).visibility = View.GONE

        view.findViewById<Button>(R.id.tos_accept_button).setOnClickListener(::onAcceptClick)
        view.findViewById<Button>(R.id.tos_terms_link).setOnClickListener(::onTermsClick)
    }

    private fun finishHostActivity() {
        requireActivity().finish()
    }

    private fun onNavigationClick(view: View) {
        finishHostActivity()
    }

    private fun onAcceptClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // The flag is written before navigateUp, so it is already set when the previous
        // destination comes back.
        SharedPrefs.getInstance().setTermsAccepted(true)
        findNavController().navigateUp()
    }

    private fun onTermsClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // The URL is read when the link is clicked, so it is whatever sharedTermsUrl holds at that
        // moment.
        findNavController().navigate(
            R.id.action_TalmeRoTermsOfServiceFragment_to_WebViewFragment,
            WebViewFragment.createArguments(ConfigurationManager.sharedTermsUrl.value, WebViewFragment.Usage.TOS, null)
        )
    }
}

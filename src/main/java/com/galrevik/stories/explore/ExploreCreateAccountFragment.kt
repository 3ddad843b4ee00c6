/*
 * Offers account creation or log in. Each button casts the host to ExploreActivity and asks it to
 * start LogInActivity with a fragment name. The log-in text is underlined and capitalized so that
 * it reads as a link.
 */
package com.galrevik.stories.explore

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.api.model.capitalize
import base.BaseFragment
import res.LayoutIds
import res.StringIds
import app.res2.ViewIds

class ExploreCreateAccountFragment : BaseFragment() {

    private lateinit var createAccountButton: Button
    private lateinit var logInButton: TextView

    /**
     * The cast throws ClassCastException if this fragment is hosted by any activity other than
     * ExploreActivity.
     */
    private fun openFirstFragment(firstFragment: String) {
        (requireActivity() as ExploreActivity).openLogInWithFragment(firstFragment)
    }

    private fun onCreateAccountClick(v: View) {
        openFirstFragment("fragment_create_account")
    }

    private fun onLogInClick(v: View) {
        openFirstFragment("fragment_log_in")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.createAccountFragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createAccountButton = view.findViewById(ViewIds.createAccountButton)
        createAccountButton.setOnClickListener(::onCreateAccountClick)
        logInButton = view.findViewById(ViewIds.logInButton)
        // OR-ing the flag keeps the existing paint flags and adds the underline.
        logInButton.paintFlags = logInButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        logInButton.text = view.resources.getString(StringIds.logInLinkText).capitalize()
        logInButton.setOnClickListener(::onLogInClick)
    }


}

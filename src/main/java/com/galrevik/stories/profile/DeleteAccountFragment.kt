/*
 * Shows the delete-account screen, which offers a support link and a cancel action. When the view
 * is created, it sets the toolbar title, hides the activity's bottom navigation and wires both
 * buttons through companion helpers. Support launches a WEB action with a link taken from string
 * resources. Cancel and onComplete both pop the navigation back stack.
 */
package com.galrevik.stories.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.navigation.fragment.NavHostFragment
import actions.ActionType
import app.api.model.Completable
import base.BaseFragment
import app.res2.ResourceIdsI
import app.res2.ResourceIdsL
import app.res2.ViewIds
import com.galrevik.stories.main.ActionHandler

class DeleteAccountFragment: BaseFragment(), Completable {

    companion object {
        private fun onSupportClicked(fragment: DeleteAccountFragment, view: View) {
            fragment.openSupportWebPage()
        }

        private fun onCancelClicked(fragment: DeleteAccountFragment, view: View) {
            fragment.navigateBack()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(ResourceIdsI.fragment_delete_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(ResourceIdsL.delete_account)
        // This hides the bottom navigation on the host activity, not only inside this fragment's
        // view.
        requireActivity().findViewById<View>(ViewIds.bottom_navigation).visibility = View.GONE
        // Both buttons are looked up on the activity, not on the fragment's own view.
        requireActivity().findViewById<Button>(ViewIds.delete_account_support_button)
            .setOnClickListener { view -> onSupportClicked(this@DeleteAccountFragment, view) }
        requireActivity().findViewById<Button>(ViewIds.delete_account_cancel_button)
            .setOnClickListener { view -> onCancelClicked(this@DeleteAccountFragment, view) }

    }

    private fun openSupportWebPage() {
        ActionHandler.launchActionWithBundle(requireActivity(), ActionType.WEB.action, getString(app.res2.ResourceIdsL.delete_account_support_link), null, null)
    }

    /**
     * Completion returns to the previous screen the same way cancel does.
     */
    override fun onComplete() {
        navigateBack()
    }

    private fun navigateBack() {
        NavHostFragment.findNavController(this).popBackStack()
    }

}

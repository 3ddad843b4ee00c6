/*
 * Decides the first screen of the flow. While the shared view model says a passcode is required,
 * it launches the passcode activity and waits for its result; otherwise it moves straight on.
 * Moving on goes to activation when the feature is not yet activated in shared preferences, and to
 * the card screen otherwise.
 */
package com.galrevik.stories.talmero

import com.galrevik.stories.R
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.galrevik.stories.SharedPrefs
import com.galrevik.stories.passcode.PasscodeActivity

class TalmeRoEntryPointFragment : Fragment() {

    /**
     * Scoped to the activity, so it shares the passcode flag set by TalmeRoActivity.
     */
    val viewModel: TalmeRoViewModel by activityViewModels()

    /**
     * A passcode success clears the flag, so a recreated view skips the passcode. Any other
     * result, including cancel, closes the whole activity.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        when (it.resultCode) {
            Activity.RESULT_OK -> {
                viewModel.setPasscodeRequired(false)
                navigateNext()
            }
            else -> requireActivity().finish()
        }
    }

    private fun navigateNext() {
        if (!SharedPrefs.getInstance().isTalmeRoActivated()) {
            findNavController().navigate(R.id.talmeRoActivate)
            return
        }

        findNavController().navigate(R.id.talmeRoCardFragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_coke_and_go_entry_point, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs on every view creation, including when the view is recreated. While the
        // passcode is required, the passcode screen comes first and its result navigates on.
        if (viewModel.isPasscodeRequired()) {
            resultLauncher.launch(PasscodeActivity.createIntent(requireActivity()))
        } else {
            navigateNext()
        }
    }

}

/*
 * Shows a confirmation dialog built from an inflated layout, with a title, a description and one
 * action button. The button and the close icon each dismiss the fragment and then run their own
 * callback. The close path's callback is optional. The dialog is created with cancel and
 * outside-touch cancellation turned off.
 */
package app.pincode

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.res2.ResourceIdsI
import app.res2.ViewIds

class ConfirmDialogFragment(
    private val titleText: String,
    private val descriptionText: String,
    private val buttonText: String,
    private val positiveCallback: ClickListener,
    private val negativeCallback: ClickListener? = null
) : DialogFragment() {

    private fun onPositiveClick(v: View) {
        // The fragment is already dismissing when the positive callback runs.
        dismiss()
        positiveCallback.onClick()
    }

    private fun onNegativeClick(v: View) {
        dismiss()
        // If no negative callback was given, the close icon only dismisses the dialog.
        negativeCallback?.onClick()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // The view is inflated with no parent, because AlertDialog.Builder.setView attaches it to
        // the dialog afterwards.
        val view = layoutInflater.inflate(ResourceIdsI.confirmDialog, null)

        view.findViewById<TextView>(ViewIds.confirmDialogTitle).text = titleText
        view.findViewById<TextView>(ViewIds.confirmDialogDescription).text = descriptionText
        view.findViewById<Button>(ViewIds.confirmDialogButton).apply {
            text = buttonText
            setOnClickListener { onPositiveClick(it) }
        }

        view.findViewById<ImageView>(ViewIds.confirmDialogClose).setOnClickListener { onNegativeClick(it) }

        return AlertDialog.Builder(requireContext()).setView(view).create().apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }
}

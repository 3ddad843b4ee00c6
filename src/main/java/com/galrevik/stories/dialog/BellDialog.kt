/*
 * Shows a dialog that the user cannot cancel, with a looping bell animation and two buttons. The
 * positive button hands control to a listener the caller supplies, and the other button closes the
 * dialog. Calls to dismiss go through the override, which sets CokeApplication.initialized to true
 * and then runs the dismiss listener if there is one. Builder collects both listeners and passes
 * them into a new dialog.
 */
package com.galrevik.stories.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import app.pincode.ClickListener
import res.LayoutIds
import res.StyleIds
import app.res2.ViewIds
import com.galrevik.stories.CokeApplication

/**
 * Both callbacks are lateinit; set them, or use Builder, before showing the dialog. A recreated
 * dialog has no callbacks, so a positive click only closes it and dismiss skips the callback.
 */
class BellDialog() : FancyDialog() {

    private lateinit var positiveButtonCallback: ClickListener
    private lateinit var dismissDialogCallback: ClickListener


    private fun onPositiveClick(v: View) {
        // When the listener is set, this line does not close the dialog; it stays open unless the
        // listener calls dismiss itself.
        if (::positiveButtonCallback.isInitialized) positiveButtonCallback.onClick() else dismiss()
    }

    private fun onDismissClick(v: View) {
        dismiss()
    }

    fun setPositiveListener(callback: ClickListener) {
        positiveButtonCallback = callback
    }


    fun setDismissDialogCallback(callback: ClickListener) {
        dismissDialogCallback = callback
    }

    override fun dismiss() {
        // The flag is set before the listener runs and before super.dismiss, so the listener
        // already sees initialized as true.
        CokeApplication.initialized = true
        if (::dismissDialogCallback.isInitialized) dismissDialogCallback.onClick()
        super.dismiss()
    }



    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = requireActivity().layoutInflater.inflate(LayoutIds.bellDialog, null)
        val dialog = Dialog(requireContext(), StyleIds.dialogTheme)

        view.findViewById<LottieAnimationView>(ViewIds.bellAnimation).apply {
            setAnimation("bell_animation.json")
            // The animation is loaded by asset name and set to loop forever.
            repeatCount = LottieDrawable.INFINITE
        }


        // Back presses and outside touches do not close the dialog; only the two buttons lead to
        // dismiss.
        isCancelable = false

        view.findViewById<Button>(ViewIds.positiveButton).setOnClickListener(::onPositiveClick)
        view.findViewById<Button>(ViewIds.dismissButton).setOnClickListener(::onDismissClick)
        dialog.setContentView(view)
        return dialog
    }

    class Builder(

    ) {

        private lateinit var positiveButtonCallback: ClickListener
        private lateinit var dismissDialogCallback: ClickListener

        /**
         * Both Builder fields are read here, so a lateinit field that was never set throws
         * UninitializedPropertyAccessException; both setters must be called before build.
         */
        fun build(): BellDialog {
            return BellDialog().apply {
                setPositiveListener(this@Builder.positiveButtonCallback)
                setDismissDialogCallback(this@Builder.dismissDialogCallback)
            }
        }

        fun setDismissDialogCallback(callback: ClickListener) = apply {
            dismissDialogCallback = callback
        }

        fun setPositiveButtonCallback(callback: ClickListener) = apply {
            positiveButtonCallback = callback
        }


    }


}

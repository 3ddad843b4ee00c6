/*
 * Provides shared four-digit keypad entry for passcode screens. onViewCreated binds the loader,
 * display text and keyboard, then wires the keyboard so that digit and delete presses edit the
 * passcode string and call the subclass hooks onDigitAdded or onDigitRemoved. The passcode and
 * inputEnabled are protected state shared with subclasses, which read the passcode when
 * submitting.
 */
package com.galrevik.stories.passcode

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.viewModels
import config.ToolbarFragment
import com.galrevik.stories.widget.NumberedKeyboard
import app.res2.ViewIds

abstract class PasscodeEntryBase : ToolbarFragment() {

    protected lateinit var loader: ProgressBar
    protected lateinit var passcodeTextView: TextView

    private lateinit var keyboard: NumberedKeyboard

    /**
     * Scoped to this fragment through the viewModels delegate.
     */
    protected val viewModel: PasscodeViewModel by viewModels()

    protected var passcode = ""
    /**
     * In this code, only the delete handler checks this flag.
     */
    protected var inputEnabled = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loader = view.findViewById(ViewIds.loader)
        passcodeTextView = view.findViewById(ViewIds.passcodeTextView)
        keyboard = view.findViewById(ViewIds.keyboard)
        setupKeyboard()
    }

    private fun setupKeyboard() {
        keyboard.setupNumbers(object : NumberedKeyboard.ButtonClickListener {
            override fun onDeleteClicked() {
                // Deletes are ignored while input is disabled or the passcode is empty, so the
                // hook runs only after a digit is actually removed.
                if (!inputEnabled) return
                if (passcode.isEmpty()) return
                passcode = passcode.dropLast(1)
                onDigitRemoved()
            }

            override fun onNumberClicked(digit: String) {
                // Presses beyond four digits are dropped without calling the hook, which keeps the
                // passcode at most four characters.
                if (passcode.length >= 4) return
                passcode += digit
                onDigitAdded()
            }
        })
    }

    protected abstract fun onDigitRemoved()
    protected abstract fun onDigitAdded()
}

/*
 * Bottom-anchored input dialog with a text field and a confirm button that reports the entered
 * text to a ResultListener. onCreateDialog inflates the layout, caches the views and derives
 * minLength, which both enables the confirm button and caps the field length. Confirmation comes
 * from the button or the keyboard's done action, and a too-short done shows an error for two
 * seconds. Without a listener from setListener, confirm and dismiss still work but report nothing.
 */
package com.galrevik.stories.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.galrevik.stories.widget.ConfirmLottieButton;

import java.util.ArrayList;
import java.util.Arrays;

import resources.LayoutIds;
import resources.StringIds;
import resources.StyleIds;
import app.res2.ViewIds;

public class InputDialogFragment extends DialogFragment implements View.OnClickListener {

	private ConfirmLottieButton confirmButton;
	private EditText inputField;
	private TextView hintView;
	private TextView errorView;
	private int minLength;
	private ResultListener listener;

	public interface ResultListener {
		void onConfirmed(String text);

		void onDismissed();
	}

	private void setConfirmEnabled(boolean enabled) {
		// Valid input makes the button pulse; otherwise it is disabled.
		if (enabled) {
			confirmButton.pulse();
		} else {
			confirmButton.disable();
		}
	}

	private boolean isLengthValid(String input) {
		return input.length() >= minLength;
	}

	private void hideError() {
		hintView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.INVISIBLE);
	}

	@Override
	@NonNull
	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		final View customView = getActivity().getLayoutInflater().inflate(LayoutIds.inputDialog, null);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(), StyleIds.inputDialogTheme);

		// The expected input length is taken from the length of a template string
		minLength = getResources().getString(StringIds.inputLengthTemplate).length();

		inputField = customView.findViewById(ViewIds.inputField);
		hintView = customView.findViewById(ViewIds.inputHint);
		errorView = customView.findViewById(ViewIds.inputError);
		confirmButton = customView.findViewById(ViewIds.inputConfirmButton);

		inputField.setAccessibilityDelegate(new View.AccessibilityDelegate() {
			@Override
			public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
				super.onInitializeAccessibilityNodeInfo(host, info);
				// Removes the typed text from the node handed to accessibility services.
				info.setText(null);
			}
		});

		inputField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
				// Re-checks after every edit, so the button follows the current length.
				setConfirmEnabled(isLengthValid(s.toString()));
			}
		});
		inputField.setOnEditorActionListener((textView, actionId, keyEvent) -> onEditorAction(textView, actionId, keyEvent));
		// Keeps the filters already on the field and appends a LengthFilter of minLength; together
		// with isLengthValid, only input of exactly minLength characters can be confirmed, e.g. 6
		// characters for a 6-character template.
		ArrayList<InputFilter> filterList = new ArrayList<>(Arrays.asList(inputField.getFilters()));
		filterList.add(new InputFilter.LengthFilter(minLength));
		inputField.setFilters(filterList.toArray(new InputFilter[0]));

		confirmButton.setOnClickListener(this);

		return dialogBuilder.setView(customView).create();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Relies on the dialog from onCreateDialog, which DialogFragment creates before
		// onCreateView runs.
		getDialog().getWindow().setGravity(Gravity.BOTTOM);
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public final void onDismiss(@NonNull DialogInterface dialogInterface) {
		// Runs for every dismissal, including the one in onClick, so a confirmed dialog also
		// reports onDismissed.
		super.onDismiss(dialogInterface);
		if (listener != null) {
			listener.onDismissed();
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			// Stretches the dialog window to full width once it is shown.
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}

	private boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
		// Only the done action is handled; other actions return false so the default handling
		// applies.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			String text = view.getText().toString();
			if (isLengthValid(text)) {
				// Valid input takes the same path as tapping the confirm button.
				onClick(getView());
			} else {
				errorView.setText(String.format(getString(StringIds.inputTooShortFormat), minLength));
				hintView.setVisibility(View.INVISIBLE);
				errorView.setVisibility(View.VISIBLE);
				// Hides the error and brings the hint back after 2000 ms on the main thread.
				new Handler(Looper.getMainLooper()).postDelayed(this::hideError, 2000);
			}
			return true;
		}
		return false;
	}

	@Override
	public final void onClick(View view) {
		// Starts the button's spin, dismisses, then delivers the field's current text.
		confirmButton.spin();
		dismiss();
		if (listener != null) {
			listener.onConfirmed(inputField.getText().toString());
		}
	}

	public final void setListener(ResultListener listener) {
		this.listener = listener;
	}

}

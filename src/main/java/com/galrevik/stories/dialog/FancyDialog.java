/*
 * Builds and shows a dialog with an optional title text, a subtext, one or two buttons, an
 * optional custom view and either a Lottie animation or an image. FancyDialogBuilder checks the
 * required texts and writes them, the button mode and the close flags into the fragment's
 * arguments Bundle, while the click listeners and custom view go straight into fields on the new
 * fragment. onCreateDialog reads that Bundle back to fill the inflated layout. A button click runs
 * its listener and may then dismiss, and dismissDialog can first notify DialogDismissCallback
 * entries kept in the shared static activeDialogs list.
 */
package com.galrevik.stories.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.api.model.TextUtils2;

import app.pincode.ClickListener;
import app.pincode.DialogDismissCallback;
import app.pincode.OptionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import resources.LayoutIds;
import resources.StyleIds;
import app.res2.ViewIds;

public class FancyDialog extends DialogFragment {
	private ClickListener positiveListener;
	private ClickListener negativeListener;
	private View customView;

	/**
	 * Each text is held in its own DialogText, so setSubtext with a String and with a
	 * SpannableString fill different fields of the same object.
	 */
	static final class FancyDialogBuilder {
		private final DialogText textArg = new DialogText();
		private final DialogText subtextArg = new DialogText();
		private final DialogText negativeButtonArg = new DialogText();
		private final DialogText positiveButtonArg = new DialogText();
		private final OptionType buttonsType;
		private boolean closeOnNegativeClick = true;
		private boolean closeOnPositiveClick = true;
		private boolean notifyOnDismissPositive = true;

		private ClickListener negativeListener;
		private ClickListener positiveListener;
		private View customView;

		private DialogAnimation.AnimationType animationType;

		public FancyDialogBuilder(OptionType buttonsType) {
			this.buttonsType = buttonsType;
		}

		public FancyDialogBuilder setCustomView(View customView) {
			this.customView = customView;
			return this;
		}

		public FancyDialogBuilder setAnimation(DialogAnimation.AnimationType animationType) {
			this.animationType = animationType;
			return this;
		}

		public FancyDialog build() {
			// Subtext and positive button text are required for every dialog; a missing one throws
			// IllegalArgumentException.
			if (!subtextArg.hasContent() || !positiveButtonArg.hasContent()) {
				throw new IllegalArgumentException("Missing dialog arguments. Check documentation!!");
			}

			// Two-button dialogs also need negative button text.
			if (buttonsType.equals(OptionType.TWO) && !negativeButtonArg.hasContent()) {
				throw new IllegalArgumentException("Missing dialog arguments. Check documentation!!");
			}

			FancyDialog fancyDialog = new FancyDialog();
			Bundle args = new Bundle();
			args.putString("number_of_buttons", buttonsType.name());
			args.putParcelable("text", textArg);
			args.putParcelable("subtext", subtextArg);
			// Always false, so onCreateDialog makes the dialog non-cancelable.
			args.putBoolean("dismissable", false);

			args.putParcelable("button_negative", negativeButtonArg);
			args.putBoolean("close_on_click_negative_button", closeOnNegativeClick);
			// The negative button always notifies dismiss callbacks when it closes the dialog;
			// only the positive side is configurable.
			args.putBoolean("notify_on_dismiss_negative", true);
			// Listeners and the custom view are set as fields on the fragment rather than stored
			// in the Bundle.
			fancyDialog.setNegativeListener(negativeListener);

			args.putParcelable("button_positive", positiveButtonArg);
			args.putBoolean("close_on_click_positive_button", closeOnPositiveClick);
			args.putBoolean("notify_on_dismiss_positive", notifyOnDismissPositive);
			fancyDialog.setPositiveListenerCallback(positiveListener);

			fancyDialog.setCustomView(customView);

			// -1 means no drawable, so setupImage shows the image view without setting a drawable
			// on it.
			args.putInt("drawable", -1);

			// The key is written only when an animation is set; onCreateDialog checks for it to
			// choose the animation over the image.
			if (animationType != null) {
				args.putString("animation_type", animationType.name());
			}

			fancyDialog.setArguments(args);
			return fancyDialog;
		}

		public FancyDialogBuilder setNegativeButton(String text) {
			this.negativeButtonArg.setText(text);
			return this;
		}

		public FancyDialogBuilder setPositiveButton(String text) {
			this.positiveButtonArg.setText(text);
			return this;
		}

		public FancyDialogBuilder setNegativeListener(ClickListener negativeListener) {
			this.negativeListener = negativeListener;
			return this;
		}

		public FancyDialogBuilder setPositiveListener(ClickListener positiveListener) {
			this.positiveListener = positiveListener;
			return this;
		}

		public FancyDialogBuilder setCloseOnNegativeClick(boolean closeOnNegativeClick) {
			this.closeOnNegativeClick = closeOnNegativeClick;
			return this;
		}

		public FancyDialogBuilder setCloseOnPositiveClick(boolean closeOnPositiveClick) {
			this.closeOnPositiveClick = closeOnPositiveClick;
			return this;
		}

		public FancyDialogBuilder setNotifyOnDismissPositive(boolean notifyOnDismissPositive) {
			this.notifyOnDismissPositive = notifyOnDismissPositive;
			return this;
		}

		public FancyDialogBuilder setSubtext(SpannableString subtext) {
			this.subtextArg.setSpannedText(subtext);
			return this;
		}

		public FancyDialogBuilder setSubtext(String subtext) {
			this.subtextArg.setText(subtext);
			return this;
		}

		public FancyDialogBuilder setText(String text) {
			this.textArg.setText(text);
			return this;
		}
	}

	/**
	 * Two-button mode shows the positive and negative buttons and hides the single button.
	 */
	private void setupTwoButtons(Button buttonPositiveHidden, Button buttonPositive, Button buttonNegative, Bundle args, View.OnClickListener onPositiveClick) {
		final Button buttonPositiveAccessible = buttonPositive;
		buttonPositiveAccessible.setText(DialogText.resolveFromBundle(getContext(), args, "button_positive"));
		buttonPositiveAccessible.setOnClickListener(onPositiveClick);

		Button buttonNegativeAccessible = buttonNegative;
		buttonNegativeAccessible.setVisibility(View.VISIBLE);
		buttonPositiveAccessible.setVisibility(View.VISIBLE);
		buttonPositiveHidden.setVisibility(View.GONE);
		buttonNegativeAccessible.setText(DialogText.resolveFromBundle(getContext(), args, "button_negative"));
		buttonNegativeAccessible.setOnClickListener(view -> onNegativeClicked(args, view));
	}

	/**
	 * One-button mode puts the positive text and click handler on the single button and hides the
	 * pair.
	 */
	private void setupOneButton(Button buttonPositiveHidden, Button buttonPositive, Button buttonNegative, Bundle args, View.OnClickListener onPositiveClick) {
		buttonPositiveHidden.setOnClickListener(onPositiveClick);
		buttonPositiveHidden.setText(DialogText.resolveFromBundle(getContext(), args, "button_positive"));
		buttonPositive.setVisibility(View.GONE);
		buttonNegative.setVisibility(View.GONE);
		buttonPositiveHidden.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs the listener first, then closes only if the builder's close flag allows it, passing the
	 * notify flag on to dismissDialog.
	 */
	private void onPositiveClicked(Bundle args, View view) {
		if(positiveListener!=null){
			positiveListener.onClick();
		}

		if (args.getBoolean("close_on_click_positive_button")) {
			dismissDialog(args.getBoolean("notify_on_dismiss_positive"));
		}
	}

	private void onNegativeClicked(Bundle args, View view) {
		if(negativeListener!=null){
			negativeListener.onClick();
		}

		if (args.getBoolean("close_on_click_negative_button")) {
			dismissDialog(args.getBoolean("notify_on_dismiss_negative"));
		}
	}

	private void setupText(TextView textView, DialogText dialogText) {
		// Spanned text is shown as is; otherwise the resolved string is parsed as compact HTML,
		// links are made clickable through LinkMovementMethod, and the subtext text appearance is
		// applied.
		if (dialogText.getSpannedText() != null) {
			textView.setText(dialogText.getSpannedText());
		} else {
			textView.setText(HtmlCompat.fromHtml(dialogText.resolve(this.getContext()), HtmlCompat.FROM_HTML_MODE_COMPACT));
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			textView.setTextAppearance(StyleIds.dialogSubtextAppearance);
		}
	}

	private void setupAnimation(View customView, Bundle args) {
		// Turns the stored constant name back into the enum value.
		DialogAnimation.AnimationType animationType = DialogAnimation.AnimationType.valueOf(args.getString("animation_type"));
		DialogAnimation animationView = customView.findViewById(ViewIds.dialogAnimation);
		animationView.setAnimation(animationType);
		animationView.setVisibility(View.VISIBLE);
	}

	private void setupImage(View customView, Bundle args) {
		ImageView imageView = customView.findViewById(ViewIds.dialogImage);
		imageView.setVisibility(View.VISIBLE);
		int drawableResId = args.getInt("drawable");
		if (drawableResId != -1) {
			imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), drawableResId));
		}
	}

	private void setupButtons(View customView, Bundle args) {
		Button buttonPositiveHidden = customView.findViewById(ViewIds.dialogSingleButton);
		Button buttonPositive = customView.findViewById(ViewIds.dialogPositiveButton);
		Button buttonNegative = customView.findViewById(ViewIds.dialogNegativeButton);
		View.OnClickListener onPositiveClick = view -> onPositiveClicked(args, view);

		// The Bundle holds the OptionType name; only TWO gives two buttons, and any other type
		// uses the single button.
		OptionType numberOfButtons = OptionType.valueOf(args.getString("number_of_buttons"));
		if (numberOfButtons.equals(OptionType.TWO)) {
			setupTwoButtons(buttonPositiveHidden, buttonPositive, buttonNegative, args, onPositiveClick);
		} else {
			setupOneButton(buttonPositiveHidden, buttonPositive, buttonNegative, args, onPositiveClick);
		}
	}

	private void setupCustomView(View customView) {
		// Wraps the builder's view in the container, which stays hidden when no custom view was
		// given.
		if (this.customView != null) {
			FrameLayout frameLayout = customView.findViewById(ViewIds.dialogCustomViewContainer);
			frameLayout.setVisibility(View.VISIBLE);
			frameLayout.addView(this.customView);
		}
	}

	@Override
	@NonNull
	@SuppressLint("InflateParams")
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		final View customView = getActivity().getLayoutInflater().inflate(LayoutIds.fancyDialog, null);
		Bundle args = getArguments();

		TextView textView = customView.findViewById(ViewIds.dialogText);

		// The title is hidden when it resolves to null or empty, e.g. when setText was never
		// called on the builder.
		if (TextUtils2.isNullOrEmpty(DialogText.resolveFromBundle(getContext(), args, "text"))) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setText(DialogText.resolveFromBundle(getContext(), args, "text"));
		}
		// The subtext is always set up, since build requires it.
		setupText(customView.findViewById(ViewIds.dialogSubtext), DialogText.getSubtext(args));
		setupButtons(customView, args);
		setupCustomView(customView);
		if (args.containsKey("animation_type")) {
			setupAnimation(customView, args);
		} else {
			setupImage(customView, args);
		}

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(), StyleIds.fancyDialogTheme);
		// Read from the arguments, which build always sets to false.
		setCancelable(args.getBoolean("dismissable"));
		return dialogBuilder.setView(customView).create();
	}

	/**
	 * Set the custom view on the dialog.
	 *
	 * @param customView a custom View that will be wrapped in a FrameLayout
	 */
	private void setCustomView(View customView) {
		this.customView = customView;
	}

	/**
	 * Dismiss the Dialog and its dependencies.
	 */
	public final void dismissDialog(boolean dismissWithoutDependencies) {
		// When true, callbacks registered for this fragment's tag, or for the any-tag marker, run
		// before the dialog is dismissed.
		if (dismissWithoutDependencies) {
			dismissByTag(getTag());
		}
		dismiss();
	}

	/**
	 * Set the positive click listener by providing it with a custom implementation.
	 */
	public void setPositiveListenerCallback(ClickListener clickListener) {
		this.positiveListener = clickListener;
	}

	/**
	 * Set the negative click listener by providing it with a custom implementation.
	 *
	 * @param clickListener implementation of ClickListener
	 */
	private void setNegativeListener(ClickListener clickListener) {
		this.negativeListener = clickListener;
	}

	/**
	 * Shared by all FancyDialog instances; dismissByTag reads it and removes one-time entries.
	 */
	protected static final List<DialogDismissCallback> activeDialogs = Collections.synchronizedList(new ArrayList<>());

	/**
	 * Given a tag, notify the registered dismiss callbacks for that tag or for any tag.
	 */
	public static void dismissByTag(String tag) {
		Iterator<DialogDismissCallback> iterator = activeDialogs.iterator();
		while (iterator.hasNext()) {
			DialogDismissCallback dialogDismissCallback = iterator.next();
			if (dialogDismissCallback != null) {
				// A callback matches when its tag is the literal "DIALOG_ANY_TAG" or equals the
				// given tag; null entries are skipped.
				if ("DIALOG_ANY_TAG".equals(dialogDismissCallback.getTag()) || dialogDismissCallback.getTag().equals(tag)) {
					// One-time callbacks are removed through the iterator before they run, so each
					// fires at most once.
					if (dialogDismissCallback.getOneTimeUse()) {
						iterator.remove();
					}
					dialogDismissCallback.getOnDismissCalled().onComplete();
				}
			}
		}
	}

	@Override
	public final void show(FragmentManager fragmentManager, String tag) {
		// If the normal show throws IllegalStateException, the error is logged and the fragment is
		// added with a transaction that allows state loss instead.
		try {
			super.show(fragmentManager, tag);
		} catch (IllegalStateException e) {
			Log.e("[FancyDialog]", "Dialog was shown in incorrect state ", e);

			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(this, tag);
			fragmentTransaction.commitAllowingStateLoss();
		}
	}
}

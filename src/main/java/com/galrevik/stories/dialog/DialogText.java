/*
 * Parcelable carrier for one piece of dialog text, held as a string resource id, a plain string or
 * a SpannableString, so it can travel in a fragment arguments Bundle. resolve turns the id or the
 * plain string into a String, while the spanned form is read separately through getSpannedText.
 */
package com.galrevik.stories.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;

import androidx.annotation.NonNull;

class DialogText implements Parcelable {
	public static final Creator<DialogText> CREATOR = new Creator<DialogText>() {
		@NonNull
		@Override
		public DialogText createFromParcel(@NonNull Parcel source) {
			return new DialogText(source);
		}

		@NonNull
		@Override
		public DialogText[] newArray(int size) {
			return new DialogText[size];
		}
	};
	/**
	 * -1 means no resource id is set; resolve and hasContent both test for it.
	 */
	private int resId = -1;
	private String text;
	private SpannableString spannedText;

	DialogText() {
	}

	private DialogText(@NonNull Parcel in) {
		this.resId = in.readInt();
		this.text = in.readString();
		// Reads the fields in the same order writeToParcel writes them: int, string, then char
		// sequence.
		this.spannedText = (SpannableString) TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
	}

	static DialogText getSubtext(Bundle args) {
		return args.getParcelable("subtext");
	}

	static String resolveFromBundle(Context context, Bundle bundle, String str) {
		// The key must hold a DialogText; a missing key gives null here and the call fails with a
		// NullPointerException.
		return ((DialogText) bundle.getParcelable(str)).resolve(context);
	}

	public final SpannableString getSpannedText() {
		return this.spannedText;
	}

	final String resolve(Context context) {
		// A set resource id wins over the plain text; otherwise the plain text is returned, which
		// may be null.
		if (this.resId != -1) {
			return context.getApplicationContext().getResources().getString(this.resId);
		}
		return this.text;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	final boolean hasContent() {
		// An empty string counts as no content, but any non-null spanned text counts.
		return this.resId != -1 || (this.text != null && !this.text.isEmpty()) || this.spannedText != null;
	}

	final void setSpannedText(SpannableString spannableString) {
		this.spannedText = spannableString;
	}

	final void setText(String str) {
		this.text = str;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(this.resId);
		parcel.writeString(this.text);
		TextUtils.writeToParcel(this.spannedText, parcel, i);
	}
}

/*
 * Appends text to a builder with one character style applied across exactly that text.
 */
package app.pincode

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.CharacterStyle

fun SpannableStringBuilder.appendStyledText(style: CharacterStyle, text: String) {

    val spannableString = SpannableString(text)
    // The span covers the whole text. With INCLUSIVE_EXCLUSIVE, text inserted at its start takes
    // the style, but text inserted at its end does not.
    spannableString.setSpan(
        style,
        0,
        spannableString.length,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )

    // append copies the spans, so the style lands at the builder's current end.
    append(spannableString)
}

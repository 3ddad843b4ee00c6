/*
 * Styles the first occurrence of target inside the caller's SpannableStringBuilder, and leaves the
 * builder unchanged when target is absent.
 */
package app.api.model

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan

fun highlightText(fullText: String, target: String, color: Int, context: Context, builder: SpannableStringBuilder) {

   val parentString = fullText
   val targetString = target

   val start = parentString.indexOf(targetString)

   if (start >= 0) {
      val red = TextAppearanceSpan(context, color)
      // The offsets are measured in fullText, so builder must hold that same text; for example,
      // "ab" found at index 3 spans 3 to 5.
      builder.setSpan(red, start, start + targetString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
   }
}

/*
 * Wraps text in a SpannableString and adds underline and strikethrough spans according to the
 * config's textDecoration.
 */
package app.ui.common;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;

import app.story.model.ContentLayerContent;
import textstyle.TextDecoration;

public abstract class TextStyler {

    public  static SpannableString applyTextStyle(String text, ContentLayerContent cfg) {
        SpannableString spannable = new SpannableString(text);

        // A null cfg compares as null and matches neither value, so the plain spannable is
        // returned. UNDERLINE_AND_STRIKE_THROUGH passes both checks and gets both spans.
        if ((cfg != null ? cfg.textDecoration : null) == TextDecoration.UNDERLINE ||
                (cfg != null ? cfg.textDecoration : null) == TextDecoration.UNDERLINE_AND_STRIKE_THROUGH) {
            // The span covers the whole text. With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted later
            // at either edge is not styled.
            spannable.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if ((cfg !=null ? cfg.textDecoration : null) == TextDecoration.STRIKE_THROUGH ||
                (cfg != null ? cfg.textDecoration : null) == TextDecoration.UNDERLINE_AND_STRIKE_THROUGH) {
            spannable.setSpan(new StrikethroughSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // For empty text, any span covers 0 to 0.
        return spannable;
    }
}

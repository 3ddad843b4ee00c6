package app.api.model

import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.Html
import android.text.Spanned

import kotlinx.parcelize.Parcelize

import org.xml.sax.XMLReader

import androidx.core.text.HtmlCompat

/**
 * Wraps an HTML string and converts it to plain text or to a [Spanned] via [Html.fromHtml].
 */
@Parcelize
class HtmlText(private val text: String?) : Parcelable {
    fun getPlainText(): String {
        val spanned = text?.let { HtmlCompat.fromHtml(it, Html.FROM_HTML_MODE_LEGACY) }

        return trimTrailingWhitespace(spanned).toString()
    }

    fun getHtmlSpanned(): Spanned? = replaceLegacyListTags()?.let { it ->
        parseHtml(it)
    }

    private fun parseHtml(text: String): Spanned = Html.fromHtml(
        text,
        Html.FROM_HTML_MODE_COMPACT,
        null,
        ListTagHandler(),
    )

    /**
     * Renames the list tags to custom ones so that [ListTagHandler] renders them.
     */
    private fun replaceLegacyListTags(): String? = text?.replace("<ul", "<custom-ul")
        ?.replace("</ul>", "</custom-ul>")
        ?.replace("<ol", "<custom-ol")
        ?.replace("</ol>", "</custom-ol>")
        ?.replace("<li", "<custom-li")
        ?.replace("</li>", "</custom-li>")

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is HtmlText) return false

        return text == other.text
    }

    /**
     * Null text hashes to 0, consistent with equals treating two null texts as equal.
     */
    override fun hashCode(): Int = text.hashCode()

    override fun toString(): String = "HtmlText(text=$text)"

    companion object {
        private fun trimTrailingWhitespace(source: CharSequence?): CharSequence =
            source?.let { text ->
                val trimmed = text.toMutableList()
                // Null text gives "". Trailing whitespace left by the conversion is removed, e.g.
                // "a\n\n" becomes "a".
                while (trimmed.lastOrNull()?.isWhitespace() == true) {
                    trimmed.removeAt(trimmed.lastIndex)
                }

                String(trimmed.toCharArray())
            } ?: ""

        private class ListTagHandler : Html.TagHandler {
            private var listType: String? = null
            private var itemIndex = 1
            private var atLineStart = true

            /**
             * The opening flag is ignored: start and end of a list item are told apart only by
             * alternating atLineStart, so each custom-li must open and close exactly once. List
             * tags reset the count on both their opening and closing tag.
             */
            override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
                if (tag == "custom-ul") {
                    // <ul> handling
                    listType = "custom-ul"
                    itemIndex = 1 // Reset item index
                } else if (tag == "custom-ol") {
                    // <ol> handling
                    listType = "custom-ol"
                    itemIndex = 1 // Reset item index
                }

                // <li> handling for both ul and ol; opening and closing tags alternate atLineStart
                if (tag == "custom-li") {
                    val marker = if (listType == "custom-ul") {
                        "•"
                    } else {
                        "$itemIndex."
                    }

                    var nextAtLineStart = true
                    // Example: <ol><li>a</li><li>b</li></ol> gives "\t1. a\n\t2. b".
                    if (atLineStart) {
                        if (itemIndex > 1) {
                            output.append("\n") // Add new line before each list item after the first
                        }

                        output.append("\t$marker ") // Add the list marker
                        // Counted for ul too, so the newline rule works in both list types.
                        itemIndex++
                        nextAtLineStart = false
                    }

                    atLineStart = nextAtLineStart
                }
            }
        }
    }
}

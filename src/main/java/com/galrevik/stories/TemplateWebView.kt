/*
 * A WebView base that renders HTML fragments inside a bundled asset template. loadHtmlContent
 * cleans the fragment and resolves default colors. buildHtml then substitutes the font size,
 * colors, data and pointer-events value into the template before the page loads. Subclasses supply
 * setupWebView, and configureScrolling hides scroll bars and consumes move touches. If the
 * template cannot be read, the bare fragment is loaded.
 */
package com.galrevik.stories

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.api.model.colorToHex
import app.res2.ResColor
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

abstract class TemplateWebView(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : WebView(context, attrs, defStyleAttr) {

    abstract fun setupWebView(activity: FragmentActivity)

    fun configureScrolling() {
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        // Returning true for ACTION_MOVE consumes drags, so the page does not scroll. Other
        // actions fall through to normal handling after performClick.
        setOnTouchListener { _, event ->
            performClick()
            event.action == MotionEvent.ACTION_MOVE
        }
    }

    fun loadHtmlContent(
        htmlContent: String, fontSize: Int, textColor: String?, linkColor: String?,
        pointerEvent: Boolean
    ) {

        // Drops the empty-paragraph separators; blank segments become a single empty paragraph
        val fixedData = htmlContent.split("<p><br></p>").map {
            // For "a<p><br></p><p><br></p>b" the split gives "a", "" and "b", which join to
            // "a<p><br></p>b".
            replaceIfBlank("<p><br></p>", it)
        }.joinToString(separator = "")

        val textColorValue =
            textColor ?: colorToHex(context, ResColor.defaultTextColor)

        val linkColorValue =
            linkColor ?: colorToHex(context, ResColor.defaultLinkColor)

        // A null base URL loads the page as about:blank, with the content decoded as UTF-8 HTML.
        loadDataWithBaseURL(
            null, buildHtml(
                data = fixedData,
                fontSize = fontSize,
                textColor = textColorValue,
                linkColor = linkColorValue,
                pointInt = pointerEvent
            ), "text/html", StandardCharsets.UTF_8.name(), null
        )
    }

    private fun replaceIfBlank(fallback: String, value: String): String {
        return if (value.isBlank()) {
            fallback
        } else {
            value
        }
    }

    private fun buildHtml(
        data: String, fontSize: Int, textColor: String, linkColor: String,
        pointInt: Boolean
    ): String {
        val assetManager = context.assets
        return try {
            val stringBuilder = StringBuilder()
            val inputStream = assetManager.open("web/web_view_template.html")
            val bufferedReader = BufferedReader(
                InputStreamReader(
                    inputStream, StandardCharsets.UTF_8
                )
            )
            // Lines are appended without separators, so newlines in the template are dropped.
            var line: String?
            while (bufferedReader.readLine().also { line = it } != null) {
                stringBuilder.append(line)
            }
            bufferedReader.close()
            // Placeholders are plain text replacements, and a font size of 14 becomes "14px".
            // $data is replaced before $pointEvents, so that token inside the fragment is also
            // replaced.
            stringBuilder.toString()
                .replace(oldValue = "\$fontSize", newValue = fontSize.toString() + "px")
                .replace(oldValue = "\$textColor", newValue = textColor)
                .replace(oldValue = "\$linkColor", newValue = linkColor)
                .replace(oldValue = "\$data", newValue = data)
                .replace(
                    oldValue = "\$pointEvents",
                    newValue = if (pointInt) "auto" else "none"
                )
        } catch (e: IOException) {
            Logger2.f(
                tag = LOG_TAG,
                throwable = e,
                "Error applying html template, returned original html"
            )
            // The fallback is the cleaned fragment without the template's styling.
            data
        }
    }

    companion object {
        private const val LOG_TAG = "[CustomWebView]"
    }
}

/*
 * A web view built on TemplateWebView whose setup only configures scrolling and ignores the
 * activity passed in.
 */
package com.galrevik.stories.games

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.FragmentActivity
import com.galrevik.stories.TemplateWebView

class GameDetailsWebView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TemplateWebView(context, attributeSet, defStyleAttr) {

    override fun setupWebView(context: FragmentActivity) {
        configureScrolling()
    }
}

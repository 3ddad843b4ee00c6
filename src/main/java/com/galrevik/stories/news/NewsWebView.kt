/*
 * Stops the news WebView from navigating itself and routes each link to the app's ActionHandler
 * instead. Links matching the current deep-link template are resolved through DeepLinkManager
 * first, and the consumed URL, id and action are launched from there. Any other link opens as a
 * plain web action. A failed deep-link resolution sets the application's session flag to true,
 * which the news screen observes.
 */
package com.galrevik.stories.news

import actions.ActionData
import actions.ActionType
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.DeepLinkManager
import com.galrevik.stories.Logger2
import com.galrevik.stories.TemplateWebView
import com.galrevik.stories.main.ActionHandler

class NewsWebView : TemplateWebView {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    /**
     * Holds the activity so actions can be launched from callbacks.
     */
    private class UrlHandlingClient(private val context: FragmentActivity) : WebViewClient() {

        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            handleUrl(request.url.toString())
            // Returning true cancels the WebView's own load in every case, so navigation happens
            // only through handleUrl.
            return true
        }

        fun handleUrl(url: String) {
            if (DeepLinkManager.getInstance().matchesCurrentTemplate(url)) {
                DeepLinkManager.getInstance().loadArgumentsFromOnelink(
                    url,
                    object : DeepLinkManager.ArgumentsCallback {
                        override fun onSuccess() {
                            // On success the arguments are read from the consumed bundle and
                            // passed on as one ActionData.
                            DeepLinkManager.getInstance().consumeArguments { consumedArgs ->
                                val newUrl = consumedArgs.bundle.getString("BUNDLE_KEY_URL")
                                val id = consumedArgs.bundle.getString("BUNDLE_KEY_ID")
                                val actionData =
                                    ActionData(consumedArgs.action, newUrl, id)
                                ActionHandler.launchFromModel(context, actionData)
                            }
                        }

                        override fun onFailure() {
                            // Posting true wakes the session observer in NewsPagingFragment, which
                            // then shows a dialog or the empty state.
                            CokeApplication.sessionTracker.postValue(
                                true
                            )
                            Logger2.logError(
                                "[CustomWebView]",
                                Throwable("onFailure: failed to handle the action")
                            )
                        }
                    })
            } else {
                val actionData =
                    ActionData(ActionType.WEB.action, url)
                ActionHandler.launchFromModel(context, actionData)
            }
        }
    }

    /**
     * Installs the link-routing client before configuring scrolling.
     */
    override fun setupWebView(context: FragmentActivity) {
        webViewClient = UrlHandlingClient(context)
        configureScrolling()
    }

}

/*
 * Receives action requests from page JavaScript as JSON strings and hands them to ActionHandler.
 * When the user is not logged in, it shows a dialog and drops the request; otherwise it parses the
 * JSON into a map, reads three string fields and launches the action, logging malformed JSON
 * instead of acting on it.
 */
package com.galrevik.stories.web

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import app.appsync.AppSyncManager
import com.galrevik.stories.Logger2
import com.galrevik.stories.main.ActionHandler
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import dialogs.DialogFactory2

open class BaseJavascriptBridge(val context: FragmentActivity) {

    @JavascriptInterface
    @Keep
    fun onAction(actionJson: String) {
        if (!AppSyncManager.isUserLoggedIn()) {
            // JavascriptInterface calls arrive off the main thread, so the dialog is posted to the
            // UI thread.
            context.runOnUiThread { DialogFactory2.create(context).show() }
            return
        }
        Logger2.log(TAG, "onAction :", "\n\t actionJson = ", Logger2.LogTag.BUNDLE_DATA.hide + actionJson)
        val gson = Gson()
        try {
            val actionObject = gson.fromJson(
                actionJson,
                MutableMap::class.java
            )
            // Keys absent from the JSON come back as null and are passed on as null.
            val actionType = actionObject["action"] as String?
            val qrCode = actionObject["id"] as String?
            val actionData = actionObject["url"] as String?
            ActionHandler.launchAction(
                context,
                actionType,
                actionData,
                qrCode
            )

        } catch (e: JsonSyntaxException) {
            Logger2.logError(TAG, e, "onAction : error with json")
        }
    }

    companion object {
        private const val TAG = "[BaseJavascriptBridge]"
    }
}

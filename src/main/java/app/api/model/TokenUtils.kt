/*
 * Passes a token to MobileCore as push identifier and stores it as launchSource.
 */
@file:JvmName("TokenUtils")

package app.api.model

import com.adobe.marketing.mobile.MobileCore
import com.galrevik.stories.CokeApplication

fun setToken(token: String) {
    MobileCore.setPushIdentifier(token)
    CokeApplication.launchSource = token
}

/*
 * Turns an incoming push message, or a locally built notice, into one flat record of its origin,
 * text, action, consents and age limit. fromRemoteMessage first checks the message shape and
 * classifies it with getType2. It then reads title and body through getNotificationField, which
 * takes Adobe keys, the notification payload or a per-language JSON map via getLocalizedField,
 * depending on the type. createLocal builds LOCAL records directly, and toJson2 and fromJson2
 * round-trip records through Gson.
 */
package com.galrevik.stories.analytics.model

import com.galrevik.stories.Logger2
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import org.json.JSONException
import org.json.JSONObject

data class PushNotificationData(
    val id: Int,
    val analyticsId: String? = null,
    val adb_title: String? = null,
    val adb_body: String? = null,
    val title: String,
    val body: String,
    val type: NotificationType,
    val countryCode: String,
    val locale: String,
    val action: String? = null,
    val actionArgumentId: String? = null,
    val actionArgumentUrl: String? = null,
    val consents: ArrayList<String> = arrayListOf(),
    val minAge: Int? = null,
    val isTest: Boolean = false,
    val campaign: String? = null,
) {
    /**
     * JvmName gives Java callers hasMinAge() instead of getHasMinAge(); the other annotated flags
     * below get the same treatment.
     */
    @get:JvmName("hasMinAge")
    val hasMinAge: Boolean
        get() = this.minAge != null

    @get:JvmName("hasConsents")
    val hasConsents: Boolean
        get() = this.consents.isNotEmpty()

    val isAdobe: Boolean
        get() = this.type == NotificationType.ADOBE

    /**
     * True for GLOBAL, COUNTRY, ADOBE and LOCAL; FIREBASE, APPSFLYER and UNDEFINED count as not
     * targeted.
     */
    val isTargetedType: Boolean
        get() = arrayOf(
            NotificationType.GLOBAL, NotificationType.COUNTRY,
            NotificationType.ADOBE, NotificationType.LOCAL
        ).contains(this.type)

    @get:JvmName("hasAnalyticsId")
    val hasAnalyticsId: Boolean
        get() = this.analyticsId != null

    enum class NotificationType {
        UNDEFINED,
        ADOBE,
        GLOBAL,
        COUNTRY,
        APPSFLYER,
        FIREBASE,
        LOCAL,
    }

    companion object {
        /**
         * Java-callable static entry to the same classification that fromRemoteMessage uses.
         */
        @JvmStatic
        fun getType(remoteMessage: RemoteMessage): NotificationType {
            return getType2(remoteMessage)
        }

        @Throws(IllegalStateException::class)
        fun fromRemoteMessage(
            incomingMessage: RemoteMessage,
            pushId: String?,
            language: String
        ): PushNotificationData {

            // Exactly one of the data payload or the notification payload must be present, so a
            // message with both or with neither is rejected before any field is read.
            if (incomingMessage.data.isNotEmpty() && incomingMessage.notification != null ||
                incomingMessage.data.isEmpty() && incomingMessage.notification == null
            ) {
                throw IllegalStateException(
                    "This is an invalid notification : \n ${Gson().toJson(incomingMessage)}"
                )
            }
            val type = getType2(incomingMessage)

            // id is the current time in milliseconds cut down to Int, so it can be negative. A
            // missing pushId becomes countryCode UNDEFINED, and isTest only needs the key to
            // exist, whatever its value.
            return PushNotificationData(
                id = System.currentTimeMillis().toInt(),
                analyticsId = incomingMessage.data["pushNotificationId"],
                adb_title = incomingMessage.data["adb_title"],
                adb_body = incomingMessage.data["adb_body"],
                title = getNotificationField("title", incomingMessage, type, language),
                body = getNotificationField("body", incomingMessage, type, language),
                type = type,
                countryCode = pushId ?: "UNDEFINED",
                locale = language,
                action = incomingMessage.data["action"],
                actionArgumentId = incomingMessage.data["id"],
                actionArgumentUrl = incomingMessage.data["url"],
                consents = parseConsents(incomingMessage.data),
                minAge = incomingMessage.data["minAge"]?.toInt(),
                isTest = incomingMessage.data.containsKey("isTest"),
                campaign = incomingMessage.data["campaign"]
            )
        }

        /**
         * Local notices carry no analytics id, consents or age limit, so those fields keep their
         * defaults.
         */
        fun createLocal(action: String, title: String, body: String,
            countryCode: String?, locale: String): PushNotificationData {
            return PushNotificationData(
                id = System.currentTimeMillis().toInt(),
                title = title,
                body = body,
                type = NotificationType.LOCAL,
                countryCode = countryCode ?: "UNDEFINED",
                locale = locale,
                action = action
            )
        }

        /**
         * Reads a data value that holds a JSON object keyed by language. For example, title set to
         * {"en":"Hi","default":"Hello"} with language fr gives Hello.
         */
        private fun getLocalizedField(
            field: String,
            gcmJson: Map<String, String>,
            type: NotificationType,
            language: String
        ): String {
            val title: String
            try {
                // GLOBAL and COUNTRY messages send the body under the key text rather than body.
                val key = if (field == "body" && arrayOf(
                        NotificationType.COUNTRY,
                        NotificationType.GLOBAL
                    ).contains(type)
                ) "text" else field

                // A missing key parses the literal undefined, which is not a JSON object, so the
                // outer catch returns "undefined".
                val gcmJson2 = JSONObject(gcmJson[key] ?: "undefined")
                title = try {
                    gcmJson2[language].toString()
                } catch (jsonException: JSONException) {
                    Logger2.warning(TAG, "getLocalizedFieldFromData: Using default no title for language : ", language)
                    // If default is missing too, its JSONException escapes this catch and the
                    // outer catch returns "undefined".
                    gcmJson2["default"].toString()
                }
            } catch (e: Exception) {
                Logger2.error(TAG, e, "getLocalizedFieldFromData: JSON from GCM is not valid title missing")
                return "undefined"
            }
            return title
        }

        /**
         * Checks run in order and the first match wins, so any notification payload means FIREBASE
         * even when data keys are also present.
         */
        private fun getType2(incomingMessage: RemoteMessage): NotificationType {
            return if (incomingMessage.notification != null) {
                NotificationType.FIREBASE
            } else if (incomingMessage.data.containsKey("pushNotificationId") && "/topics/GLOBAL" == incomingMessage.from) {
                NotificationType.GLOBAL
            } else if (incomingMessage.data.containsKey("pushNotificationId") && (incomingMessage.from.toString() matches "/topics/(.*)".toRegex())) {
                NotificationType.COUNTRY
            } else if (incomingMessage.data["af-uinstall-tracking"] == "true") {
                NotificationType.APPSFLYER;
            } else if (incomingMessage.data.containsKey("adb_title") && incomingMessage.data.containsKey("adb_body")) {
                NotificationType.ADOBE
            } else {
                NotificationType.UNDEFINED
            }
        }

        private fun getNotificationField(
            field: String,
            incomingMessage: RemoteMessage,
            type: NotificationType,
            language: String
        ): String {
            // UNDEFINED and APPSFLYER carry no readable text and yield the placeholder
            // "undefined".
            return when (type) {
                NotificationType.UNDEFINED -> {
                    "undefined"
                }
                NotificationType.ADOBE -> {
                    // Reads adb_title or adb_body, and the return leaves the whole function with
                    // "undefined" when that key is absent.
                    incomingMessage.data["adb_$field"] ?: return "undefined"
                }
                NotificationType.GLOBAL, NotificationType.COUNTRY -> {
                    getLocalizedField(field, incomingMessage.data, type, language)
                }
                NotificationType.APPSFLYER -> {
                    "undefined"
                }
                NotificationType.FIREBASE -> {
                    if (field == "title") incomingMessage.notification?.title ?: "undefined" else incomingMessage.notification?.body
                        ?: "undefined"
                }
                // fromRemoteMessage never reaches this branch, because getType2 never returns
                // LOCAL; only createLocal produces that type.
                NotificationType.LOCAL -> {
                    throw Exception("Invalid use of this method, LOCAL notification can only be created by specifying separate arguments")
                }
            }
        }

        /**
         * Expects the consents value to be a JSON array of strings. For example, ["a"," ","b"]
         * yields [a, b] once blank entries are removed, while a missing key or unparsable JSON
         * leaves the empty list.
         */
        private fun parseConsents(dataMap: Map<String, String>): ArrayList<String> {
            var consents: ArrayList<String> = arrayListOf()
            dataMap["consents"]?.let {
                try {
                    consents = Gson().fromJson(it, ConsentsTypeToken().type)
                    consents.removeIf { s -> s.isBlank() }
                } catch (jsonException: JsonParseException) {
                    jsonException.printStackTrace()
                }
            }
            return consents
        }

        /**
         * Gson writes backing fields only, so computed flags such as isAdobe are not stored and
         * are worked out again on access after fromJson2.
         */
        fun toJson2(pushNotificationData: PushNotificationData): String {
            return Gson().toJson(pushNotificationData)
        }

        fun fromJson2(json: String): PushNotificationData {
            return Gson().fromJson(json, PushNotificationData::class.java)
        }

        private const val TAG = "[PushNotificationData]"
    }

    override fun toString(): String =
        "PushNotificationData(id=$id, analyticsId=$analyticsId, " +
            "adb_title=$adb_title, adb_body=$adb_body, title=$title, body=$body, type=$type, countryCode=$countryCode, " +
            "locale=$locale, action=$action, actionArgumentId=$actionArgumentId, actionArgumentUrl=$actionArgumentUrl, " +
            "consents=$consents, minAge=$minAge, isTest=$isTest, campaign=$campaign)"

    /**
     * Subclassing TypeToken keeps the List<String> element type that erasure would otherwise drop,
     * so Gson can build the list in parseConsents.
     */
    private class ConsentsTypeToken : TypeToken<List<String>>()
}

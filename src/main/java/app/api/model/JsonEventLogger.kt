package app.api.model

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

import org.json.JSONException
import org.json.JSONObject

object JsonEventLogger {

    // Regular expression for allowed characters in keys
    private val keyPattern = Regex("^[A-Za-z0-9_]*$")

    /**
     * Only String, Boolean, Int, Long and Double are stored; any other value, such as a nested
     * object, array or JSONObject.NULL, is silently left out.
     */
    fun putTypedValue(
        bundle: Bundle,
        key: String,
        value: Any?
    ) {
        when (value) {
            is String -> bundle.putString(key, value)
            is Boolean -> bundle.putBoolean(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Double -> bundle.putDouble(key, value)
        }
    }

    /**
     * Logs a JSON event to Firebase Analytics.
     *
     * @param json The JSON string to be logged.
     * @param context The context to be used for Firebase Analytics.
     * @param eventName The name of the event to be logged.
     * @param type The type of the event.
     * @param id The ID of the event (optional).
     */
    @Throws(JSONException::class)
    fun logJsonEvent(json: String, context: Context, eventName: String, type: String, id: String? = null) {
        // Parse with Gson first; the result is discarded
        val gson = com.google.gson.GsonBuilder().serializeNulls().create()
        gson.fromJson(json, Any::class.java)
        val bundle = Bundle()
        // Throws JSONException if the text is not a JSON object.
        val jsonObject = JSONObject(json)
        var key: String
        val iterator: MutableIterator<String> = jsonObject.keys()

        while (iterator.hasNext()) {
            key = iterator.next()

            if (!key.matches(keyPattern)) {
                // Thrown before anything is logged, so one bad key drops the whole event.
                throw JSONException(
                    "Keys must consist of letters, digits or _ (underscores). Key: $key"
                )
            }

            val value = jsonObject.get(key)
            putTypedValue(bundle, key, value)
        }

        // Add type and optional ID to bundle
        bundle.putString("type", type)
        if (id != null)
            bundle.putString("id", id)

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        // Log the event
        firebaseAnalytics.logEvent(eventName, bundle)
    }

}

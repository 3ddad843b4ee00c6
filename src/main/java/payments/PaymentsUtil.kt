/*
 * Builds the Google Pay readiness request as JSON. A shared base object holds the API version 2.0,
 * and each call copies it and adds one card payment method that allows PAN_ONLY and CRYPTOGRAM_3DS
 * on Mastercard and Visa.
 */
package payments

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** Google Pay request JSON (API version 2), card payments. */
object PaymentsUtil {

    private val baseRequest = JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0)

    private fun baseCardPaymentMethod(): JSONObject = JSONObject()
        .put("type", "CARD")
        .put("parameters", JSONObject()
            .put("allowedAuthMethods", JSONArray(listOf("PAN_ONLY", "CRYPTOGRAM_3DS")))
            .put("allowedCardNetworks", JSONArray(listOf("MASTERCARD", "VISA"))))

    /** Null when the JSON cannot be built. */
    fun isReadyToPayRequest(): JSONObject? = try {
        // Copies baseRequest by reparsing its string form, so the shared base object never gets
        // allowedPaymentMethods written into it.
        JSONObject(baseRequest.toString()).put("allowedPaymentMethods", JSONArray().put(baseCardPaymentMethod()))
    } catch (e: JSONException) {
        null
    }
}

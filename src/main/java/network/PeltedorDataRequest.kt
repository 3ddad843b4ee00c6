/*
 * Describes the POST that loads peltedor data: its URL, its headers, its body parameters and the
 * rules for reusing a cached response. The URL takes peltedorId in place of "{token}", and the
 * body merges stored A/B labels into ApiLevel's common parameters. The cache key is a hashed form
 * of the configured labels plus the custom parameter, so a change in either makes an old entry
 * unusable. NetworkManager calls getValidCache first and builds a network request only when it
 * returns null.
 */
package network

import android.content.Context
import app.prefs.DefaultPrefsStore
import app.ui.common.PersonalInfoField
import com.android.volley.Request
import com.fentavio.peltedor.BaseInit
import network.model.CacheEntry
import network.model.RequestType

class PeltedorDataRequest(
    context: Context,
    peltedorInit: BaseInit,
    cacheData: CacheEntry?
) : NetworkRequest(
    context = context,
    peltedorInit = peltedorInit,
    method = Request.Method.POST,
    url = peltedorInit.config.network.listUrl.replace("{token}", peltedorInit.peltedorId),
    requestType = RequestType.PeltedorData,
    cacheEntry = cacheData
) {
    /**
     * Opened lazily, so the prefs are first read when buildParams runs.
     */
    private val abSets by lazy { DefaultPrefsStore(context, "stryly-ab-sets") }
    /**
     * Computed once at construction; sorting keeps the key independent of label order, so [b, a]
     * and [a, b] give the same key.
     */
    private val cacheKey: String = PersonalInfoField.encode(
        PersonalInfoField.hash(
            (peltedorInit.config.labels?.sorted()?.toString().orEmpty()) + (peltedorInit.config.customParameter.orEmpty())
        )
    )

    override fun buildParams(): Map<String, Any?> {
        // Stored per peltedorId as "name-value" pairs joined by "/"; pairs not splitting into
        // exactly two parts are skipped, e.g. "a-1/b-2" gives {a=1, b=2}.
        val labels = (abSets.readValue(peltedorInit.peltedorId) as? String)?.split("/")
        val abTestMap = mutableMapOf<String, String>()
        labels?.forEach { label ->
            val abTestPair = label.split("-")
            if (abTestPair.size == 2) {
                abTestMap[abTestPair[0]] = abTestPair[1]
            }
        }

        return ApiLevel.buildRequestParams(
            context = context,
            config = peltedorInit.config,
            labels = abTestMap
        )
    }

    override fun getCacheKey(): String = cacheKey

    /**
     * Sends the stored etag so the server can answer 304, which NetworkManager resolves from
     * cacheEntry.
     */
    override fun getHeaders(): Map<String, String> {
        return mapOf(
            "Authorization" to peltedorInit.peltedorId,
            "If-None-Match" to (cacheEntry?.metadata?.etag ?: "")
        )
    }

    /**
     * Test mode always bypasses the cache. Otherwise the entry is used only while the current time
     * is before expiresAt and its key matches; a null expiresAt counts as 0, so the entry is
     * treated as expired.
     */
    override fun getValidCache(): CacheEntry? = when {
        peltedorInit.config.isTestMode -> null
        cacheEntry == null -> null
        cacheEntry?.metadata == null -> null
        System.currentTimeMillis() < (cacheEntry?.metadata?.expiresAt ?: 0).toLong()
                && cacheKey == cacheEntry?.metadata?.cacheKey -> cacheEntry
        else -> null
    }
}

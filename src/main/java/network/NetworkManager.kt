/*
 * Runs the network requests that NetworkRequest objects describe through a Volley queue, or
 * answers them from a cache entry that is still valid without going to the network. load hands off
 * to fetch, which first asks the request for a valid cache entry; only when there is none does it
 * build a JsonVolleyRequest, whose headers and body come from that same NetworkRequest. Network
 * responses and errors become a FetchResult or a message on a new coroutine on the injected
 * dispatcher. Both outcomes reach the caller through onSuccess and onError, which must be assigned
 * before load for any result to arrive.
 */
package network

import android.content.Context
import app.logging.Logger
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.Volley
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import network.model.CacheEntry
import network.model.CacheMetadata

/**
 * One Volley queue is created for each manager; the callbacks are plain fields, so the last
 * assigned lambda is the one invoked and a null callback drops the result.
 */
class NetworkManager(context: Context, private val dispatcher: CoroutineDispatcher) {

    private val requestQueue: RequestQueue = Volley.newRequestQueue(context)

    var onSuccess: ((FetchResult) -> Unit)? = null
    var onError: ((String) -> Unit)? = null

    fun load(networkRequest: NetworkRequest) {
        // Any request that is not a PeltedorDataRequest is logged as the product fallback.
        val requestName = if (networkRequest is PeltedorDataRequest) "peltedor data" else "product fallback"
        Logger.instance.debug("Starting network request for $requestName...")
        fetch(networkRequest)
    }

    private fun fetch(request: NetworkRequest) {
        // A non-null result means the request judged its stored entry fresh, so no HTTP call is
        // made.
        val cacheData = request.getValidCache()
        if (cacheData == null) {
            Logger.instance.debug("Network cache is not valid, will send a network request...")

            val volleyRequest = JsonVolleyRequest(
                request = request,
                method = request.method,
                url = request.url,
                listener = { response -> handleResponse(request, response) },
                errorListener = { error -> handleError(request, error) }
            ).apply {
                // Each attempt times out after 10000 ms; the retry count and backoff multiplier
                // are Volley's defaults.
                retryPolicy = DefaultRetryPolicy(
                    10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                )

                Q(true)
                R(true)
                P(false)
            }

            requestQueue.add(volleyRequest)
            // Returning here keeps the cache branch below from also firing onSuccess for the same
            // request.
            return
        }

        Logger.instance.debug("Network cache is still valid, will use local data")

        // Cache hits are tagged DataSource.Cache but keep their stored metadata, so their expiry
        // is not extended.
        val cacheEntry = CacheEntry(
            data = cacheData.data,
            source = DataSource.Cache,
            metadata = cacheData.metadata,
            isValidated = cacheData.isValidated
        )

        // Unlike network results, this callback runs synchronously on the thread that called load.
        onSuccess?.invoke(
            FetchResult(
                requestType = request.requestType,
                data = cacheEntry
            )
        )
    }

    private fun handleResponse(request: NetworkRequest, response: NetworkResponse) {
        // Success callbacks for network outcomes run on the injected dispatcher rather than on the
        // thread Volley delivers on.
        CoroutineScope(dispatcher).launch {
            Logger.instance.debug("Network response is ready with code: ${response.statusCode}")

            val (data, source, isValidated) = when (response.statusCode) {
                // Not modified: the body comes from the locally cached entry
                HttpURLConnection.HTTP_NOT_MODIFIED -> {
                    val cacheData = request.cacheEntry
                    // A 304 with no stored body cannot be answered, so it is reported through
                    // onError and no success is sent.
                    if (cacheData == null || cacheData.data == null) {
                        onError?.invoke("API data load failed: Local cache not found: ${response.statusCode}}")
                        return@launch
                    }

                    // The stored body is reused but labeled DataSource.ETag, and its isValidated
                    // flag is carried over.
                    Triple(cacheData.data, DataSource.ETag, cacheData.isValidated)
                }
                else -> {
                    // Any other status code is treated as fresh network data that has not yet been
                    // validated.
                    Triple(response.body, DataSource.Network, false)
                }
            }

            // Metadata is rebuilt on every response, so a 304 also renews the expiry: with no ttl,
            // a response at time t expires at t + 180000 ms.
            val metadata = CacheMetadata(
                etag = response.headers?.get("Etag"),
                expiresAt = System.currentTimeMillis() + (response.ttl ?: 180000L),
                cacheKey = request.getCacheKey(),
                version = "4.19.3"
            )

            val cacheEntry = CacheEntry(
                data = data ?: "",
                source = source,
                metadata = metadata,
                isValidated = isValidated
            )

            onSuccess?.invoke(
                FetchResult(
                    requestType = request.requestType,
                    data = cacheEntry
                )
            )
        }
    }

    private fun handleError(request: NetworkRequest, volleyError: VolleyError) {
        CoroutineScope(dispatcher).launch {
            val requestType = if (request is PeltedorDataRequest) "peltedor data" else "product fallback"
            // The status code part reads null when the error carried no response.
            val errorMessage = "API data load failed for $requestType: $volleyError:${volleyError.networkResponse?.statusCode}"
            onError?.invoke(errorMessage)
        }
    }

    /**
     * Passes a null body to the superclass and instead overrides getHeaders and getBody to read
     * from the wrapped request when Volley sends it.
     */
    private class JsonVolleyRequest(
        private val request: NetworkRequest,
        method: Int,
        url: String,
        listener: Response.Listener<NetworkResponse>,
        errorListener: Response.ErrorListener
    ) : JsonBodyRequest(method, url, null, listener, errorListener) {
        override fun getHeaders(): MutableMap<String, String> {
            val mapBuilder = mutableMapOf(
                "Content-Type" to "application/json",
                "Accept" to "application/json"
            )
            // Request-specific headers are added last, so they replace the JSON defaults on any
            // matching key.
            mapBuilder.putAll(request.getHeaders())

            return mapBuilder
        }

        /**
         * The body is the bytes of the params map's toString; for ProductFallbackRequest that map
         * is a JsonObject, whose toString is JSON text.
         */
        override fun getBody(): ByteArray = request.buildParams().toString().toByteArray()
    }
}

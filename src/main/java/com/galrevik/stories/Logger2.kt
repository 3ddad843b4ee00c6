package com.galrevik.stories

import android.util.Log
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * The app's logger. Every call takes a tag and message parts that are joined into one line and
 * written with android.util.Log. Values that are personal or come from a server are prefixed with
 * a [LogTag]'s `hide` marker: the log keeps the marker, so the kind of data still shows, and hides
 * what follows it in that message part (up to the next marker).
 */
object Logger2 {

    enum class LogTag {
        SERVER_ID, SERVER_DATA, FCM_DATA, BIRTHDATE, API_RESPONSE, BUNDLE_DATA, USER_ID, USER_PREFERENCE,
        VERIFICATION_CODE, KOC_ID, BARCODE, ADOBE_PUSH_ID, FILE_PATH;

        @JvmField
        val hide: String = "[$name] "
    }

    private val hidden = Regex(LogTag.values().joinToString("|", "(", ")") { Regex.escape(it.hide) }
            .let { marker -> "$marker.*?(?=$marker|$)" }, RegexOption.DOT_MATCHES_ALL)

    private fun join(message: Array<out Any?>): String =
        message.joinToString("") { part -> hidden.replace(part.toString()) { it.groupValues[1] + "***" } }

    @JvmStatic fun log(tag: String, vararg message: Any?) { Log.d(tag, join(message)) }
    @JvmStatic fun d(tag: String, vararg message: Any?) { Log.d(tag, join(message)) }
    @JvmStatic fun debug(tag: String, vararg message: Any?) { Log.d(tag, join(message)) }
    @JvmStatic fun logDebug(tag: String, vararg message: Any?) { Log.d(tag, join(message)) }
    @JvmStatic fun i(tag: String, vararg message: Any?) { Log.i(tag, join(message)) }
    @JvmStatic fun info(tag: String, vararg message: Any?) { Log.i(tag, join(message)) }
    @JvmStatic fun logInfo(tag: String, vararg message: Any?) { Log.i(tag, join(message)) }
    @JvmStatic fun w(tag: String, vararg message: Any?) { Log.w(tag, join(message)) }
    @JvmStatic fun warn(tag: String, vararg message: Any?) { Log.w(tag, join(message)) }
    @JvmStatic fun warning(tag: String, vararg message: Any?) { Log.w(tag, join(message)) }
    @JvmStatic fun logWarning(tag: String, vararg message: Any?) { Log.w(tag, join(message)) }
    @JvmStatic fun e(tag: String, vararg message: Any?) { Log.e(tag, join(message)) }
    @JvmStatic fun loge(tag: String, vararg message: Any?) { Log.e(tag, join(message)) }

    @JvmStatic fun error(tag: String, throwable: Throwable?, vararg message: Any?) { Log.e(tag, join(message), throwable) }
    @JvmStatic fun logError(tag: String, throwable: Throwable?, vararg message: Any?) { Log.e(tag, join(message), throwable) }
    @JvmStatic fun logException(tag: String, throwable: Throwable?, vararg message: Any?) { Log.e(tag, join(message), throwable) }
    @JvmStatic fun f(tag: String, throwable: Throwable?, vararg message: Any?) { Log.e(tag, join(message), throwable) }

    /** Logs each HTTP request and the code of its response. */
    @JvmStatic
    fun addHttpLogging(builder: OkHttpClient.Builder) {
        builder.addInterceptor(Interceptor { chain ->
            val request = chain.request()
            Log.d("[Http]", "--> ${request.method} ${request.url}")
            val response = chain.proceed(request)
            Log.d("[Http]", "<-- ${response.code} ${request.url}")
            response
        })
    }

    @JvmStatic
    fun addLoggingInterceptor(builder: OkHttpClient.Builder) = addHttpLogging(builder)
}

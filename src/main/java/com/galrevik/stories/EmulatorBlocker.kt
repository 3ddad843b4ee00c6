/*
 * Ends the process at startup when the device looks like an emulator, unless mock mode is enabled.
 * The check combines heuristics over Build fields with the Crashlytics emulator test. A lazy value
 * computes the result once per instance. System properties are read through reflection on
 * SystemProperties, with a fallback to running getprop when reflection fails.
 */
package com.galrevik.stories

import android.content.Context
import android.os.Build
import com.google.firebase.crashlytics.internal.common.CommonUtils
import startup.EmulatorCheckable
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.Method
import kotlin.system.exitProcess
import app.api.model.isMockEnabled

internal class EmulatorBlocker : EmulatorCheckable {
    override fun requiredPermissions(): List<String> = emptyList()

    override fun check(context: Context) {
        blockOnEmulator(context)
    }

    /**
     * Lazy, so the Build checks and the property read run at most once per blocker.
     */
    private val emulatorCheck =
        lazy { isGenericEmulator() || CommonUtils.isEmulator() }

    private fun isSdkGphone64Build(): Boolean {
        val fingerprint = Build.FINGERPRINT

        // Any fingerprint ending in the userdebug dev-keys suffix counts on its own. A
        // release-keys build counts only when both product and model start with sdk_gphone64_.
        return if (fingerprint.endsWith(":userdebug/dev-keys")) {
            true
        } else {
            fingerprint.endsWith(":user/release-keys") &&
                    Build.PRODUCT.startsWith("sdk_gphone64_") &&
                    Build.MODEL.startsWith("sdk_gphone64_")
        }
    }

    private fun isSdkGphoneBuild(): Boolean {
        return Build.FINGERPRINT.startsWith("google/sdk_gphone_") &&
                Build.FINGERPRINT.endsWith(":user/release-keys") &&
                Build.PRODUCT.startsWith("sdk_gphone_") &&
                Build.MODEL.startsWith("sdk_gphone_")
    }

    private fun isKiwiEmulator(): Boolean {
        return (Build.MODEL == "HPE device" &&
                Build.FINGERPRINT.startsWith("google/kiwi_") &&
                Build.FINGERPRINT.endsWith(":user/release-keys") &&
                Build.BOARD == "kiwi" &&
                Build.PRODUCT.startsWith("kiwi_"))
    }

    private fun isGoogleEmulator(): Boolean {
        // The 64-bit branch also needs the google/sdk_gphone64_ fingerprint prefix, so here a
        // userdebug build counts only with that prefix.
        return isSdkGphoneBuild() || (Build.FINGERPRINT.startsWith("google/sdk_gphone64_")
                && isSdkGphone64Build()) || isKiwiEmulator()
    }

    private fun isGenericEmulator(): Boolean {
        return (Build.MANUFACTURER == "Google" &&
                Build.BRAND == "google" &&
                isGoogleEmulator()) ||
                Build.FINGERPRINT.startsWith("generic") ||
                Build.FINGERPRINT.startsWith("unknown") ||
                (Build.MODEL.contains("google_sdk") ||
                        Build.MODEL.contains("Emulator") ||
                        Build.MODEL.contains("Android SDK built for x86") ||
                        (Build.BOARD == "QC_Reference_Phone" &&
                                !"Xiaomi".equals(Build.MANUFACTURER, ignoreCase = true))) ||
                Build.MANUFACTURER.contains("Genymotion") ||
                Build.HOST.startsWith("Build") ||
                Build.BRAND.startsWith("generic") &&
                Build.DEVICE.startsWith("generic") ||
                "google_sdk" == Build.PRODUCT ||
                SystemPropertyReader.getProperty("ro.kernel.qemu") == "1"
    }

    private fun isEmulatorDetected(): Boolean {
        return emulatorCheck.value
    }

    fun blockOnEmulator(context: Context) {
        // Mock mode is checked first, so detection never runs while it is enabled.
        if ((!isMockEnabled()) && isEmulatorDetected()) {
            Logger2.e("[EmulatorBlocker]", "App launch stopped on emulator")
            exitProcess(0)
        }
    }

    private object SystemPropertyReader {
        private var getPropMethod: Method? = null
        /**
         * Once set, reflection is never retried, and every later read goes through getprop.
         */
        private var propertyApiUnavailable = false

        fun getProperty(propName: String, defaultResult: String = ""): String {
            var result = ""
            if (!propertyApiUnavailable) {
                try {
                    if (getPropMethod == null) {
                        val systemPropsClass = Class.forName("android.os.SystemProperties")
                        getPropMethod = systemPropsClass.getMethod(
                            "get", String::class.java, String::class.java
                        )
                    }
                    // A null result from get falls back to defaultResult.
                    result = (getPropMethod!!.invoke(null, propName, defaultResult) as String?) ?: defaultResult
                } catch (e: Exception) {
                    // Any exception, including one from invoke, clears the handle and switches
                    // this call and all later ones to getprop.
                    getPropMethod = null
                    propertyApiUnavailable = true
                }
            }

            // Falls back to the getprop command when SystemProperties cannot be reached
            if (propertyApiUnavailable) {
                var process: Process? = null
                try {
                    process = Runtime.getRuntime().exec("getprop $propName $defaultResult")
                    // Only the first line of output is used.
                    result = BufferedReader(InputStreamReader(process.inputStream)).readLine()
                } catch (e: IOException) {
                    // An IOException yields defaultResult, and the process is destroyed in every
                    // case.
                    result = defaultResult
                } finally {
                    process?.destroy()
                }
            }

            return result
        }
    }
}

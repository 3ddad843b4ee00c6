/*
 * Wraps one ARService behind a process-wide singleton that callers reach through getInstance. Each
 * public operation except initialization first checks that initializeARServiceClient has produced
 * an MQTT client, throws if it has not, and then forwards to the wrapped service. onDestroy tears
 * the service down and clears both the service reference and the singleton, so the next
 * getInstance call builds a fresh instance that must be initialized again.
 */
package com.talmero.connectsdk.connection

import android.content.Context
import androidx.annotation.Keep
import com.talmero.connectsdk.logs.PrintLogUtils
import com.talmero.connectsdk.config.BuildType
import java.security.InvalidParameterException

@Keep
class ARConnectService private constructor() {

    private val TAG: String = "MQTTConnectService"

    private var arService: ARService? = ARService()

    fun connect(onConnectCallback: (Boolean) -> Unit) {

        // The guard only fires while arService exists. After onDestroy sets it to null, the check
        // passes and the forwarded call does nothing.
        if (arService != null && !arService?.isClientInitialized()!!) {
            throw UninitializedPropertyAccessException(
                "ARConnectService.initializeARServiceClient is not called, " +
                        "call this method to initialize the SDK."
            )
        }

        arService?.connect(onConnectCallback)
    }

    fun disconnect(
        onDisconnectCallback: () -> Unit,
    ) {

        if (arService != null && !arService?.isClientInitialized()!!) {
            throw UninitializedPropertyAccessException(
                "ARConnectService.initializeARServiceClient is not called, " +
                        "call this method to initialize the SDK."
            )
        }

        arService?.disconnect(onDisconnectCallback)
    }


    /**
     * This is the call the other guards require first. Client creation finishes asynchronously in
     * ARService, so the guards can still throw for a short time after this returns.
     */
    fun initializeARServiceClient(
        applicationContext: Context,
        buildType: BuildType,
        userId: String,
        token: String,
        debug: Boolean = false
    ) {
        arService?.initializeClient(
            applicationContext, buildType,
            userId, token, debug
        )

        PrintLogUtils.printLog(TAG, "init called : BuildType = ${buildType.name}")
    }

    /**
     * Reports false once the service has been destroyed.
     */
    val isConnected: Boolean
        get() = arService?.isConnected() ?: false

    fun onDestroy() {

        if (arService != null && !arService?.isClientInitialized()!!) {
            throw UninitializedPropertyAccessException(
                "ARConnectService.initializeARServiceClient is not called, " +
                        "call this method to initialize the SDK."
            )
        }

        PrintLogUtils.printLog(TAG, "onDestroy")
        arService?.onDestroy()
        // Clearing instance as well as arService means a later getInstance returns a new object
        // rather than this torn-down one.
        arService = null
        instance = null
    }

    fun setOnMessageReceived(purchaseNumber: String, onMessageReceiveCallback: (String) -> Unit) {

        if (arService != null && !arService?.isClientInitialized()!!) {
            throw UninitializedPropertyAccessException(
                "ARConnectService.initializeARServiceClient is not called, " +
                        "call this method to initialize the SDK."
            )
        }

        // Only an empty string is rejected; a number made only of spaces passes.
        if(purchaseNumber.isEmpty()){
            throw InvalidParameterException("PurchaseNumber should not be blank")
        }

        arService?.setOnMessageReceived(purchaseNumber, onMessageReceiveCallback)

    }

    companion object {
        @Volatile
        private var instance: ARConnectService? = null

        @JvmStatic
        fun getInstance(): ARConnectService {
            return getOrCreate()
        }

        // Lazily creates the singleton with double-checked locking
        private fun getOrCreate(
        ): ARConnectService {
            var current = instance
            if (current == null) {
                synchronized(ARConnectService::class) {
                    current = instance
                    if (current == null) {
                        current = ARConnectService()
                        instance = current
                    }
                }
            }
            // Both branches of the locked block leave current non-null, so this assertion cannot
            // fail.
            return current!!
        }
    }
}

/*
 * Manages one MQTT client that connects to a broker, subscribes to one topic and passes matching
 * JSON messages to a listener. initializeClient fetches the broker configuration on an IO
 * coroutine and only then creates the client, so connecting, subscribing and unsubscribing all
 * depend on that fetch having set configurationModel and mqttClient. A connect starts the broker
 * connection, and its success triggers the subscription, whose listener reports the final result
 * to the stored connect callback. onDestroy unsubscribes and disconnects when connected, then
 * closes the client and drops the reference.
 */
package com.talmero.connectsdk.connection

import android.content.Context
import android.util.Log
import com.talmero.connectsdk.data.api.GetConfigurationManager
import com.talmero.connectsdk.data.model.ConfigurationModel
import com.talmero.connectsdk.logs.PrintLogUtils
import com.talmero.connectsdk.config.BuildType
import com.talmero.connectsdk.config.Environment
import info.mqtt.android.service.Ack
import info.mqtt.android.service.MqttAndroidClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.json.JSONException
import org.json.JSONObject

class ARService {

    private val logTag = ARService::class.simpleName.toString()
    /**
     * Volatile so that a value assigned on the IO thread in initializeClient is seen by callers on
     * other threads.
     */
    @Volatile
    private var mqttClient: MqttAndroidClient? = null
    /**
     * Volatile so the flag set here is seen by a call that arrives on another thread.
     */
    @Volatile
    private var initializing = false
    /**
     * QoS 0 means at-most-once delivery for the subscription.
     */
    private var qos = 0
    private var subscribed = false
    private var environment: Environment? = null
    /**
     * Set only after a successful configuration fetch. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var configurationModel: ConfigurationModel
    private var connectCallback: ((Boolean) -> Unit)? = null
    private var disconnectCallback: (() -> Unit)? = null
    private var messageCallback: ((String) -> Unit)? = null

    /**
     * Filters incoming messages. While it is empty, every televend message matches, because any
     * string contains the empty string.
     */
    private var purchaseNumber : String = ""

    /**
     * One listener is shared by every subscription. It is where a connect attempt finally reports
     * success or failure to the caller.
     */
    private val subscribeListener = object : IMqttActionListener {
        override fun onSuccess(asyncActionToken: IMqttToken) {
            subscribed = true
            PrintLogUtils.printLog(
                logTag,
                "mqqtClient.subscribed > Success ==> " + asyncActionToken.isComplete
            )
            if (connectCallback != null) {
                connectCallback!!(true)
            }
        }

        override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
            subscribed = false
            PrintLogUtils.printLog(
                logTag,
                "mqqtClient.subscribed > onFailure ==> " + asyncActionToken.isComplete
            )
            PrintLogUtils.printException(logTag, exception)
            if (connectCallback != null) {
                connectCallback!!(false)
            }
        }
    }

    /**
     * Stores the callback, builds connection options from the fetched configuration and starts an
     * asynchronous connect. The result reaches the callback from the subscription listener, the
     * token failure handler or the catch block.
     */
    private fun connectBroker(onConnectCallback: (Boolean) -> Unit) {

        this.connectCallback = onConnectCallback

        val mqttConnectOptions = MqttConnectOptions()
        mqttConnectOptions.mqttVersion = MqttConnectOptions.MQTT_VERSION_3_1_1
        mqttConnectOptions.userName = configurationModel.userName
        mqttConnectOptions.password = configurationModel.password.toCharArray()
        mqttConnectOptions.isAutomaticReconnect = true
        // maxReconnectDelay is in milliseconds, so automatic reconnect waits at most two seconds
        // between attempts. keepAliveInterval is in seconds.
        mqttConnectOptions.maxReconnectDelay = 2000
        mqttConnectOptions.keepAliveInterval = 60
        // A persistent session asks the broker to keep subscriptions and queued messages for this
        // client id across reconnects.
        mqttConnectOptions.isCleanSession = false
        try {

            var token: IMqttToken? = null
            if (mqttClient != null) {
                token = mqttClient?.connect(mqttConnectOptions)
            }

            // Subscribe to the configured topic once the broker connection is established
            token?.actionCallback = object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken) {
                    PrintLogUtils.printLog(logTag, "IMqttToken -> Success")
                    try {
                        if (mqttClient != null) {
                            mqttClient?.subscribe(
                                configurationModel.topic,
                                qos,
                                null,
                                subscribeListener
                            )
                        }
                    } catch (e: Exception) {
                        PrintLogUtils.printException(logTag, e, "IMqttToken -> Exception")
                        onConnectCallback(false)
                    }
                }

                override fun onFailure(asyncActionToken: IMqttToken, e: Throwable) {
                    PrintLogUtils.printException(logTag, e)
                    onConnectCallback(false)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            PrintLogUtils.printException(logTag, e)
            onConnectCallback(false)
        }
    }

    /**
     * Unsubscribes from the configured topic. With disconnect set to true, the success, failure
     * and exception paths all go on to disconnect and close the client, so teardown does not
     * depend on the unsubscribe succeeding.
     */
    private fun unsubscribeTopic(disconnect: Boolean) {
        try {
            if (mqttClient != null) {
                mqttClient?.unsubscribe(
                    configurationModel.topic,
                    null,
                    object : IMqttActionListener {
                        override fun onSuccess(asyncActionToken: IMqttToken) {
                            PrintLogUtils.printLog(
                                logTag,
                                "unsubscribe -> IMqttActionListener -> asyncActionToken -> " + asyncActionToken.messageId
                            )
                            subscribed = false
                            if (disconnect) {
                                disconnect()
                                closeBrokerConnection()
                            }
                        }

                        override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
                            PrintLogUtils.printException(logTag, exception)
                            if (disconnect) {
                                disconnect()
                                closeBrokerConnection()
                            }
                        }
                    }
                )
            }
        } catch (e: Exception) {
            subscribed = false
            e.printStackTrace()
            PrintLogUtils.printException(logTag, e)
            if (disconnect) {
                disconnect()
                closeBrokerConnection()
            }
        }
    }

    /**
     * Setting the client to null makes isClientInitialized false again, so the wrapper's guards
     * throw until a new initialization completes.
     */
    fun closeBrokerConnection() {
        PrintLogUtils.printLog(logTag, "closeBrokerConnection")
        if (mqttClient != null) {
            mqttClient?.close()
            mqttClient = null
        }
    }

    /**
     * When already connected, the callback gets true at once and no new subscription is made.
     */
    fun connect(onConnectCallback: (Boolean) -> Unit) {

        if (isConnected()) {
            onConnectCallback(true)
        } else {
            connectBroker(onConnectCallback)
        }

    }

    /**
     * The callback runs right after the disconnect request is issued, not when the broker confirms
     * it, and only when a connection existed. Otherwise it is not called.
     */
    fun disconnect(callback: (() -> Unit)? = null) {
        try {
            this.disconnectCallback = callback

            if (isConnected() && mqttClient != null) {
                mqttClient?.disconnect()
                callback?.invoke()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            PrintLogUtils.printException(logTag, e)
        }
    }

    fun initializeClient(
        applicationContext: Context,
        buildType: BuildType,
        userId: String,
        token: String,
        debug: Boolean
    ) {
        PrintLogUtils.printLog(logTag, "initializeARServiceClient ${buildType.name}")

        PrintLogUtils.printLog(logTag, "********* New Implementation ******** ${buildType.name}")
        // Repeat calls are ignored while a client exists or is being created. The client is
        // assigned on an IO thread after the fetch, so isClientInitialized stays false until then.
        // It stays false if the fetch returns null.
        if (mqttClient == null && !initializing) {
            initializing = true
            PrintLogUtils.init(applicationContext, debug, userId)

            // Any other build type leaves environment unchanged.
            if (buildType == BuildType.TEST) {
                environment = Environment.forTest()
            } else if (buildType == BuildType.PRODUCTION) {
                environment = Environment.forProduction()
            }
            // Fetch the broker configuration in the background, then create the MQTT client
            CoroutineScope(Dispatchers.IO).launch {
                with(GetConfigurationManager()){
                    fetchConfiguration(buildType, token)?.let {
                        configurationModel = it

                        // Uses the application context, so the client does not keep the caller's
                        // context alive.
                        mqttClient = MqttAndroidClient(
                            applicationContext.applicationContext,
                            it.brokerUrl,
                            it.CLIENT_ID,
                            Ack.AUTO_ACK
                        )

                        // Handles broker events for this client: lost connections are logged, and
                        // incoming messages are filtered before they reach messageCallback.
                        mqttClient?.setCallback(object : MqttCallback {
                            override fun connectionLost(cause: Throwable) {
                                PrintLogUtils.printLog(logTag, "connectionLost ${cause.printStackTrace()}")
                                PrintLogUtils.printException(logTag, cause)
                            }

                            @Throws(JSONException::class)
                            override fun messageArrived(topic: String, message: MqttMessage) {
                                PrintLogUtils.printLog(logTag, "messageArrived topic-> $topic message-> $message")
                                // A payload that is not valid JSON is logged and ignored here.
                                val obj = try {
                                    JSONObject(String(message.payload))
                                } catch (e: JSONException) {
                                    PrintLogUtils.printException(logTag, e)
                                    return
                                }
                                // optString returns an empty string for a missing key, so a
                                // message without coolerType is dropped by the check below.
                                val coolerType = obj.optString("coolerType") ?: ""
                                val txId = obj.optString("TxID") ?: ""

                                // Only forward televend messages that belong to the current purchase
                                if (coolerType.equals("televend", true) && txId.contains(purchaseNumber)) {
                                    messageCallback?.invoke(String(message.payload))
                                }

                            }

                            override fun deliveryComplete(token: IMqttDeliveryToken?) {
                                PrintLogUtils.printLog(logTag, "deliveryComplete $token")
                            }
                        })
                    } ?: run {
                        Log.e(logTag, ">>>>> initializeARServiceClient: Not received <<<<<<")
                    }
                }
                // Reset after the fetch whether or not a configuration arrived, so a fetch that
                // returns null lets a later initializeClient call try again.
                initializing = false
            }
        }
        PrintLogUtils.printLog(logTag, "Is client Initialized? --> $mqttClient ")
    }

    fun isClientInitialized(): Boolean {
        return mqttClient != null
    }

    fun isConnected(): Boolean {
        return mqttClient != null && mqttClient?.isConnected!!
    }

    fun onDestroy() {
        PrintLogUtils.printLog(logTag, "onDestroy")
        // Unsubscribing happens only while connected. Otherwise the client is just closed.
        if (isConnected()) {
            unsubscribeTopic(true)
        } else {
            closeBrokerConnection()
        }
    }

    /**
     * Replaces any earlier purchase filter and listener; messageArrived uses only the latest pair.
     */
    fun setOnMessageReceived(purchaseNumber: String, onMessageReceiveCallback: (String) -> Unit) {
        this.purchaseNumber = purchaseNumber
        this.messageCallback = onMessageReceiveCallback
    }
}

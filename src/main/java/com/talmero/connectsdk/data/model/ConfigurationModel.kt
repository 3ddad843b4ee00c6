/*
 * Holds a broker address, credentials and topic; CLIENT_ID falls back to a freshly generated MQTT
 * client id when none is supplied.
 */
package com.talmero.connectsdk.data.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import org.eclipse.paho.client.mqttv3.MqttClient

@Keep
@Serializable
data class ConfigurationModel(
    val brokerUrl: String,
    val userName: String,
    val password: String,
    val topic: String,
    val CLIENT_ID: String = MqttClient.generateClientId() // generateClientId method to generate Client Id
)

package info.mqtt.android.service;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/* Stand-in for info.mqtt.android.service.MqttAndroidClient of the Android MQTT service library,
 * which no registry here serves. The real client runs Paho's client in an Android service; this
 * one is Paho's MqttAsyncClient itself (in-memory persistence), with the same calls. */
public class MqttAndroidClient extends MqttAsyncClient {

    public MqttAndroidClient(Context context, String serverURI, String clientId, Ack ackType) throws MqttException {
        super(serverURI, clientId, new MemoryPersistence());
    }
}

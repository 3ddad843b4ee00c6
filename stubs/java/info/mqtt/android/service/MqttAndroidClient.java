package info.mqtt.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttToken;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/* Stand-in for info.mqtt.android.service.MqttAndroidClient of the Android MQTT service library,
 * which no registry here serves. The real client runs Paho's client in an Android service and
 * hands its outcomes to the main thread; this one is Paho's MqttAsyncClient itself (in-memory
 * persistence), with the same calls. As there, the token connect returns tells the listener set on
 * it afterwards, and listeners and the callback run on the main thread. */
public class MqttAndroidClient extends MqttAsyncClient {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public MqttAndroidClient(Context context, String serverURI, String clientId, Ack ackType) throws MqttException {
        super(serverURI, clientId, new MemoryPersistence());
    }

    /** A token whose listener hears the outcome whether it is set before or after the outcome. */
    private static final class AndroidToken extends MqttToken {
        private IMqttActionListener listener;
        private boolean done;
        private Throwable error;

        AndroidToken(String clientId) {
            super(clientId);
        }

        @Override
        public synchronized void setActionCallback(IMqttActionListener listener) {
            this.listener = listener;
            if (done) fire();
        }

        @Override
        public synchronized IMqttActionListener getActionCallback() {
            return listener;
        }

        @Override
        public synchronized boolean isComplete() {
            return done;
        }

        synchronized void complete(Throwable error) {
            this.done = true;
            this.error = error;
            fire();
        }

        private void fire() {
            IMqttActionListener l = listener;
            if (l != null) MAIN.post(() -> {
                if (error == null) l.onSuccess(this);
                else l.onFailure(this, error);
            });
        }
    }

    @Override
    public IMqttToken connect(MqttConnectOptions options) throws MqttException {
        AndroidToken token = new AndroidToken(getClientId());
        super.connect(options, null, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) { token.complete(null); }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) { token.complete(exception); }
        });
        return token;
    }

    @Override
    public IMqttToken subscribe(String topic, int qos, Object userContext, IMqttActionListener listener) throws MqttException {
        return super.subscribe(topic, qos, userContext, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) { MAIN.post(() -> listener.onSuccess(asyncActionToken)); }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) { MAIN.post(() -> listener.onFailure(asyncActionToken, exception)); }
        });
    }

    @Override
    public void setCallback(MqttCallback callback) {
        super.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) { MAIN.post(() -> callback.connectionLost(cause)); }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                MAIN.post(() -> {
                    try {
                        callback.messageArrived(topic, message);
                    } catch (Exception e) {
                        callback.connectionLost(e);
                    }
                });
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) { MAIN.post(() -> callback.deliveryComplete(token)); }
        });
    }
}

package info.mqtt.android.service;

/* Stand-in for info.mqtt.android.service.Ack of the Android MQTT service library
 * (info.mqtt.android.service), which no registry here serves. */
public enum Ack {
    AUTO_ACK,
    MANUAL_ACK
}

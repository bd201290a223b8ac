/*
 * Callbacks that MqttManager calls for a lost connection, a failed connect, subscribe results,
 * automatic reconnects and each received message as text.
 */
package mqtt;

/**
 * Events of an MqttManager connection.
 */
public interface MqttCallback {
    void onConnectionLost(Throwable cause);

    void onSubscribeSuccess(String[] topics);

    void onSubscribeFailure(String[] topics);

    void onConnectFailure(Throwable e);

    void onReconnectSuccess();

    void onMqttReceive(String topic, String messageContent);
}

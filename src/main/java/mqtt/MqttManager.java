/*
 * Builds a broker URI from the scheme, host and port, and drops null topics together with their
 * QoS. connect() creates a new Paho async client whose callback subscribes after every completed
 * connection. Results and messages go to the MqttCallback: connect failures come both from the
 * action listener and from thrown exceptions, and subscribe results carry the whole topic array.
 * connect() and disconnect() are synchronized and share the client field, which disconnect()
 * closes and clears.
 */
package mqtt;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One MQTT connection (Eclipse Paho) to the platform's broker: connects, subscribes the given
 * topics (null entries are skipped), reconnects by itself, and hands every message to the
 * callback as text.
 */
public class MqttManager {
    private final Context context;
    private final String serverUri;
    private final String userName;
    private final String password;
    private final String[] topics;
    private final int[] qos;
    private final MqttCallback callback;
    private MqttAsyncClient client;

    public MqttManager(Context context, boolean ssl, String host, int port, String userName, String password,
                       String[] topics, int[] qos, MqttCallback callback) {
        this.context = context;
        this.serverUri = (ssl ? "ssl://" : "tcp://") + host + ":" + port;
        this.userName = userName;
        this.password = password;
        List<String> topicList = new ArrayList<>();
        List<Integer> qosList = new ArrayList<>();
        // Keeps topics and QoS aligned by index: topics {"a", null, "b"} with qos {0, 1, 2} become
        // {"a", "b"} and {0, 2}. qos needs at least as many entries as topics.
        for (int i = 0; i < topics.length; i++) {
            if (topics[i] != null) {
                topicList.add(topics[i]);
                qosList.add(qos[i]);
            }
        }
        this.topics = topicList.toArray(new String[0]);
        this.qos = new int[qosList.size()];
        for (int i = 0; i < this.qos.length; i++) {
            this.qos[i] = qosList.get(i);
        }
        this.callback = callback;
    }

    public synchronized void connect() {
        try {
            // Each call builds a new client with a random client id and in-memory persistence, so
            // every connection gets its own id and keeps its in-flight state only in memory.
            client = new MqttAsyncClient(serverUri, "app-" + UUID.randomUUID(), new MemoryPersistence());
            client.setCallback(new MqttCallbackExtended() {
                @Override
                public void connectComplete(boolean reconnect, String serverURI) {
                    // Runs on the first connection and on each automatic reconnect. With a clean
                    // session the broker keeps no subscriptions, so they are made again every
                    // time.
                    subscribe();
                    if (reconnect) {
                        callback.onReconnectSuccess();
                    }
                }

                @Override
                public void connectionLost(Throwable cause) {
                    callback.onConnectionLost(cause);
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    // Payload bytes are decoded as UTF-8 before they reach the callback.
                    callback.onMqttReceive(topic, new String(message.getPayload(), StandardCharsets.UTF_8));
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            MqttConnectOptions options = new MqttConnectOptions();
            // Paho reconnects by itself after a lost connection, and the new connection arrives in
            // connectComplete with reconnect set to true.
            options.setAutomaticReconnect(true);
            options.setCleanSession(true);
            // A null or empty user name is not sent. A null password is not sent, but an empty one
            // is.
            if (userName != null && !userName.isEmpty()) {
                options.setUserName(userName);
            }
            if (password != null) {
                options.setPassword(password.toCharArray());
            }
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    callback.onConnectFailure(exception);
                }
            });
        } catch (MqttException e) {
            callback.onConnectFailure(e);
        }
    }

    private void subscribe() {
        // When filtering left no topics, nothing is subscribed and no subscribe callback fires.
        if (topics.length == 0) {
            return;
        }
        try {
            client.subscribe(topics, qos, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    callback.onSubscribeSuccess(topics);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    callback.onSubscribeFailure(topics);
                }
            });
        } catch (MqttException e) {
            callback.onSubscribeFailure(topics);
        }
    }

    public synchronized void disconnect() {
        if (client == null) {
            return;
        }
        try {
            if (client.isConnected()) {
                // Waits at most 3000 ms for a clean disconnect; a client that is not connected is
                // stopped without sending a DISCONNECT packet.
                client.disconnect().waitForCompletion(3000);
            } else {
                client.disconnectForcibly(0, 3000, false);
            }
            client.close();
        } catch (MqttException e) {
            e.printStackTrace();
        }
        // Cleared even when disconnecting threw, so a later connect() starts from a new client and
        // a repeated disconnect() returns at once.
        client = null;
    }
}

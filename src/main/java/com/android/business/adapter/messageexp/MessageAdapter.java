/*
 * Connects the app to an MQTT broker for alarm, event, common, GPS and vehicle topics and hands
 * the parts of each received message to one registered IMessageCallback. startMessageService asks
 * a remote HTTP endpoint for broker settings, derives host, port and password, builds the topic
 * list, then creates and connects an MqttManager with this singleton as its callback. Received
 * messages come in through onMqttReceive, are queued to a background HandlerThread, split by
 * MessageFormat.format and a separator, and delivered one string at a time. mIsStart guards start
 * and stop, and setSubscribeAlarm restarts a running service so the topic list follows the new
 * flag.
 */
package com.android.business.adapter.messageexp;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.android.business.adapter.DataAdapterExpressImpl;
import com.android.business.callback.IMessageCallback;
import com.android.business.entity.EnvironmentInfo;
import com.talberel.autonet.dataadapterexpress.bean.BRMConfigGetMqConfigParam;
import com.talberel.autonet.dataadapterexpress.bean.BRMConfigGetMqConfigResp;

import cipher.AesCipher;

import java.util.Iterator;
import java.util.List;

import apihelper.ApiResponseHelper;
import apihelper.ClientInfoProvider;

import exception.BusinessException;

import mqtt.MqttCallback;
import mqtt.MqttManager;

import logger.Logger;

public class MessageAdapter implements MqttCallback {
    private static final String TAG = MessageAdapter.class.getSimpleName();
    private HandlerThread handlerThread;
    private Handler messageHandler;
    /**
     * The only message type the handler acts on; other what values are ignored.
     */
    private static final int MESSAGE_WHAT = 1;
    private String mSvrIp;
    /**
     * Holds -1 until startMessageService sets the port.
     */
    private int mSvrPort = -1;
    private boolean mIsStart = false;
    private String mAuthorId;
    private MqttManager mqttManager;
    private static final String MQTT_MESSAGE_TOPIC = "mq/alarm/msg/topic/";
    private static final String MQTT_EVENT_TOPIC = "mq/event/msg/topic/";
    private static final String MQTT_COMMON_TOPIC = "mq/common/msg/topic";
    //车辆GPS上报 Topic
    private static final String MQTT_GPS_TOPIC = "mq/vehicle/app/gps/topic";
    private static final String MQTT_VEHICLE_TOPIC = "mq/vehicle/sendAlarm/topic/";
    private EnvironmentInfo mEvnInfo = null;
    /**
     * Defaults to true, so the alarm topic is subscribed unless setSubscribeAlarm(false) is called
     * first.
     */
    private boolean mSubscribeMessageState = true;
    protected String BRM_CONFIG_GETMQCONFIG = "/admin/API/BRM/Config/GetMqConfig";
    /**
     * Besides setSsl, startMessageService also sets this to true when a negotiated AES key is
     * present.
     */
    private boolean isSsl = false;

    private static class Instance {
        static MessageAdapter instance = new MessageAdapter();
    }

    public static MessageAdapter getInstance() {
        return MessageAdapter.Instance.instance;
    }

    /**
     * Starts a new thread named "Message" and binds a Handler to its looper, so dealMessage and
     * the callback run off the caller's thread, one message at a time in arrival order. Called
     * from the constructor and again from onMqttReceive when the thread is missing or dead.
     */
    private void initMessageHandler() {
        handlerThread = new HandlerThread("Message");
        handlerThread.start();
        messageHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MESSAGE_WHAT:
                        // A null payload is dropped without reaching the callback.
                        if (null != msg.obj) {
                            String message = (String) msg.obj;
                            dealMessage(message);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Logs the raw message; if no callback is set, nothing more happens. Otherwise every string
     * from MessageFormat.format is split on the literal separator "|***|" and each piece goes to
     * the callback separately, so "a|***|b" gives callback("a") then callback("b"). A null result
     * from format drops the message.
     */
    private void dealMessage(String message) {
        Logger.log(TAG, "mqtt message :  " + message);
        if (null != mCallback) {
            List<String> temp = MessageFormat.format(message);
            if (null == temp) {
                return;
            }
            Iterator<String> iterator = temp.iterator();
            while (iterator.hasNext()) {
                String tempStr = iterator.next();
                // The regex escapes both "|" and "*", so the separator is matched literally.
                String[] temp1 = tempStr.split("\\|\\*\\*\\*\\|");
                for (String temp2 : temp1) {
                    mCallback.callback(temp2);
                }
            }
        }
    }

    private MessageAdapter() {
        initMessageHandler();
    }

    /**
     * Stays null until setMessageCallback is called; until then messages are only logged.
     */
    private IMessageCallback mCallback = null;

    @Override
    public void onConnectionLost(Throwable cause) {
    }

    @Override
    public void onSubscribeSuccess(String[] topics) {

    }

    @Override
    public void onSubscribeFailure(String[] topics) {

    }

    @Override
    public void onConnectFailure(Throwable e) {
        // Falls back to toString when the exception has no message, so the log always names the
        // error.
        String msg = e.getMessage();
        Logger.log(TAG, "mqtt error :  " + (msg == null ? e.toString() : msg));
    }

    @Override
    public void onReconnectSuccess() {
    }

    @Override
    public void onMqttReceive(String reqUrl, String messageContent) {
        Logger.log(TAG, "mqtt topic :  " + reqUrl);
        Message msg = Message.obtain();
        msg.what = MESSAGE_WHAT;
        msg.obj = messageContent;
        // Rebuilds the handler thread when it was never made or has stopped, so sendMessage always
        // targets a live looper.
        if (null == messageHandler || null == handlerThread || !handlerThread.isAlive()) {
            initMessageHandler();
        }
        messageHandler.sendMessage(msg);
    }

    public void setMessageCallback(IMessageCallback callback) {
        this.mCallback = callback;
    }

    public void setSsl(boolean ssl) {
        isSsl = ssl;
    }

    /**
     * Stores the flag and passes it to MessageFormat. If the service is running, it stops it,
     * waits one second and starts it again with the stored environment and id, so the alarm topic
     * is added or dropped. stopMessageService clears mIsStart, which lets the restart get past its
     * early return. An interrupted sleep is only printed, and the restart still runs.
     */
    public void setSubscribeAlarm(boolean subscribeMessage) throws BusinessException {
        mSubscribeMessageState = subscribeMessage;
        MessageFormat.setSubscribeAlarm(mSubscribeMessageState);
        if (mIsStart) {
            stopMessageService();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            startMessageService(mEvnInfo, mAuthorId);
        }
    }

    public void startMessageService(EnvironmentInfo info, String cameraid) throws BusinessException {
        // A second call while running does nothing and keeps the earlier environment and id.
        if (mIsStart) {
            return;
        }

        mEvnInfo = info;
        mAuthorId = cameraid;
        //获取mqtt
        BRMConfigGetMqConfigParam brmConfigGetMqConfigParam = new BRMConfigGetMqConfigParam();
        brmConfigGetMqConfigParam.clientMac = ClientInfoProvider.getInstance().getClientMac();
        brmConfigGetMqConfigParam.clientPushId = ClientInfoProvider.getInstance().getClientPushId();
        brmConfigGetMqConfigParam.clientType = ClientInfoProvider.getInstance().getClientType();
        brmConfigGetMqConfigParam.project = ClientInfoProvider.getInstance().getProject();
        brmConfigGetMqConfigParam.method = "BRM.Config.GetMqConfig";
        BRMConfigGetMqConfigParam.DataBean dataBean = new BRMConfigGetMqConfigParam.DataBean();
        dataBean.setOptional("/admin/API/BRM/Config/GetMqConfig");
        brmConfigGetMqConfigParam.setData(dataBean);
        String subscribeAddress = null;
        BRMConfigGetMqConfigResp resp = ApiResponseHelper.execute(DataAdapterExpressImpl.getInstance().getiMobileApi().bRMConfigGetMqConfig(BRM_CONFIG_GETMQCONFIG, brmConfigGetMqConfigParam));
        // Missing data, like a failed password decryption below, is reported as
        // BusinessException(12).
        if (null == resp.data) {
            throw new BusinessException(12);
        }
        // The port is parsed from the text after the first colon of the mqtt field: "broker:1884"
        // gives 1884, while "broker" makes indexOf return -1, so the whole string is parsed, that
        // fails, and the port becomes 1883.
        if (!TextUtils.isEmpty(resp.data.mqtt)) {
            subscribeAddress = resp.data.mqtt;
            try {
                mSvrPort = Integer.valueOf(subscribeAddress.substring(subscribeAddress.indexOf(":") + 1, subscribeAddress.length()));
            } catch (Exception e) {
                mSvrPort = 1883;
                e.printStackTrace();
            }
        } else {
            // Without an mqtt value, addr is used with port 1883; any port written in addr is
            // discarded by the host trimming below.
            subscribeAddress = resp.data.addr;
            mSvrPort = 1883;
        }
        // Keeps only the text before the first colon as the host, so "broker:1884" becomes
        // "broker".
        if (subscribeAddress.contains(":")) {
            subscribeAddress = subscribeAddress.substring(0, subscribeAddress.indexOf(":"));
        }
        Logger.log(TAG, "subscribeAddress = " + subscribeAddress);
        mSvrIp = subscribeAddress;
        String ackPassword = null;
        // The password is decrypted only when it is non-empty; otherwise ackPassword stays null
        // when passed to MqttManager.
        if (!TextUtils.isEmpty(resp.data.password)) {
            try {
                //获取与设备建立的aes长连接加密key
                if (TextUtils.isEmpty(DataAdapterExpressImpl.getInstance().getUserImpl().getAESKey())) {
                    //没有建立协商不加密
                    ackPassword = AesCipher.decrypt(resp.data.password, "YOUR_16_BYTE_KEY");
                } else {
                    //协商后加密
                    ackPassword = AesCipher.decryptWithIv(resp.data.password, DataAdapterExpressImpl.getInstance().getUserImpl().getAESKey(), DataAdapterExpressImpl.getInstance().getUserImpl().getAESKeyIV());
                    // Using the negotiated key also switches the connection to SSL, overriding an
                    // earlier setSsl(false), and the flag stays true for later starts.
                    isSsl = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new BusinessException(12);
            }
        }
        Logger.log(TAG, "mSvrPort = " + mSvrPort);
        // the alarm topic slot stays null when alarm subscription is off
        String[] topics = new String[5];
        if (mSubscribeMessageState) {
            topics[0] = MQTT_MESSAGE_TOPIC + mAuthorId;
        }
        topics[1] = MQTT_EVENT_TOPIC + mAuthorId;
        topics[2] = MQTT_COMMON_TOPIC;
        topics[3] = MQTT_GPS_TOPIC;
        topics[4] = MQTT_VEHICLE_TOPIC + mAuthorId;
        // QoS 0 for each of the five topics, matched to the topics array by index.
        int _Qos[] = new int[]{0, 0, 0, 0, 0};

        // A manager is created only when none exists; stopMessageService sets it to null, so each
        // restart builds a new one with the current host, port, credentials and topics.
        if (null == mqttManager) {
            // Passing the singleton as the callback routes broker events and messages back into
            // onMqttReceive and the other overrides here.
            mqttManager = new MqttManager(mEvnInfo.getApplication(), isSsl, mSvrIp, mSvrPort, resp.data.userName, ackPassword, topics, _Qos, MessageAdapter.getInstance());
            mqttManager.connect();
        }
        // Set once connect() returns; connection errors reach onConnectFailure, which only logs
        // them.
        mIsStart = true;
    }

    /**
     * Logs and returns when not started. Disconnects and drops the manager only when environment
     * info was stored, and clears mIsStart in either case so a later start can proceed.
     */
    public void stopMessageService() {
        if (!mIsStart) {
            Logger.log(TAG, "stopMessageService error, service is not start!!!");
            return;
        }

        if (null != mEvnInfo && mqttManager != null) {
            mqttManager.disconnect();
            mqttManager = null;
        }
        mIsStart = false;
    }
}

package com.android.business.entity;

/**
 * Whether the user subscribes to one kind of message (msgType), with its data.
 */
public class AlarmSubscribeStatus {
    private String msgType;
    private String msgData;
    private String status;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgData() {
        return msgData;
    }

    public void setMsgData(String msgData) {
        this.msgData = msgData;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

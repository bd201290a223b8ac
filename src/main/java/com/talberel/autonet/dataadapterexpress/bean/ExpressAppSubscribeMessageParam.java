/*
 * Carries a push subscription request as three strings set by plain setters; there is no envelope
 * or DataBean, unlike the BRM requests.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * app订阅推送消息请求参数: msgType, status ("0" none, "1" all, "2" the groups in msgData).
 */
@Keep
public class ExpressAppSubscribeMessageParam implements Serializable {
    public String msgType;
    public String status;
    public String msgData;

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMsgData(String msgData) {
        this.msgData = msgData;
    }
}

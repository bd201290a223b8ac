/*
 * Holds the subscription status reply: the message type, status and message data, all strings,
 * matching the three fields of ExpressAppSubscribeMessageParam.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * app订阅状态查询应答
 */
@Keep
public class ExpressAppGetMessageSubscribeStatusResp implements Serializable {
    public int code;
    public String desc;
    public DataBean data;

    @Keep
    public static class DataBean implements Serializable {
        public String msgType;
        public String status;
        public String msgData;
    }
}

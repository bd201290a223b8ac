/*
 * Request for one channel's record distribution over a month: the client envelope (type, MAC, push
 * id, project, method) wrapping a DataBean with channel id, month, record source and an optional
 * field, each set through a plain setter.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 通道月录像分布请求参数
 */
@Keep
public class SSRecordGetChannelMonthRecordStatusParam implements Serializable {
    public String clientType;
    public String clientMac;
    public String clientPushId;
    public String project;
    public String method;
    public DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    @Keep
    public static class DataBean implements Serializable {
        public String optional;
        public String channelId;
        /**
         * month is plain text, and its format is not checked here.
         */
        public String month;
        public String recordSource;

        public void setOptional(String optional) {
            this.optional = optional;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setRecordSource(String recordSource) {
            this.recordSource = recordSource;
        }
    }
}

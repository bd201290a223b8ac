/*
 * Request for the records tied to one alarm: a client envelope (type, MAC, push id, project,
 * method) wrapping a DataBean that carries the alarm code and an optional field.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 报警录像查询请求参数
 */
@Keep
public class SSRecordGetAlarmRecordsParam implements Serializable {
    public String clientType;
    public String clientMac;
    public String clientPushId;
    public String project;
    public String method;
    public DataBean data;

    /**
     * Assigns the reference as given, with no check or copy.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    @Keep
    public static class DataBean implements Serializable {
        public String optional;
        public String alarmCode;

        public void setOptional(String optional) {
            this.optional = optional;
        }

        public void setAlarmCode(String alarmCode) {
            this.alarmCode = alarmCode;
        }
    }
}

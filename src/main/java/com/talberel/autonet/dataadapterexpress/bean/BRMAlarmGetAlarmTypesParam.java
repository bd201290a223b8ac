/*
 * Requests the alarm types, with a DataBean carrying the optional value and a locale string,
 * attached through setData; the envelope fields are set directly.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 报警类型请求参数
 */
@Keep
public class BRMAlarmGetAlarmTypesParam implements Serializable {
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
        public String locale;

        public void setOptional(String optional) {
            this.optional = optional;
        }

        /**
         * locale is stored as given; no format is checked here.
         */
        public void setLocale(String locale) {
            this.locale = locale;
        }
    }
}

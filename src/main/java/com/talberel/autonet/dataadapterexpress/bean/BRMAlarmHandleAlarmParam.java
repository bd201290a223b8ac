/*
 * Builds the request to handle an alarm: the envelope fields set directly and a DataBean, attached
 * with setData, with the alarm code and date, the new handle status, message, comment, handling
 * user and a list of mail receivers.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 报警处理请求参数
 */
@Keep
public class BRMAlarmHandleAlarmParam implements Serializable {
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
        public String alarmCode;
        public String comment;
        public String handleMessage;
        public String handleStatus;
        /**
         * The only list in the request; setMailReceivers stores the caller's list reference, so
         * changing that list afterwards changes this field too.
         */
        public List<String> mailReceivers;
        public String handleUser;
        public String alarmDate;

        public void setOptional(String optional) {
            this.optional = optional;
        }

        public void setAlarmCode(String alarmCode) {
            this.alarmCode = alarmCode;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setHandleMessage(String handleMessage) {
            this.handleMessage = handleMessage;
        }

        /**
         * handleStatus is a string, like the handleStatus fields of the alarm query and procedure
         * replies.
         */
        public void setHandleStatus(String handleStatus) {
            this.handleStatus = handleStatus;
        }

        public void setMailReceivers(List<String> mailReceivers) {
            this.mailReceivers = mailReceivers;
        }

        public void setHandleUser(String handleUser) {
            this.handleUser = handleUser;
        }

        public void setAlarmDate(String alarmDate) {
            this.alarmDate = alarmDate;
        }
    }
}

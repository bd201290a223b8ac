/*
 * Holds the alarm query reply: a list of AlarmsBean, each one alarm with its code, date, grade,
 * type, device and channel, handling state and picture, all as strings.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 报警查询应答
 */
@Keep
public class BRMAlarmQueryAlarmsResp implements Serializable {
    public int code;
    public String desc;
    public DataBean data;

    @Keep
    public static class DataBean implements Serializable {
        public List<AlarmsBean> alarms;

        @Keep
        public static class AlarmsBean implements Serializable {
            public String alarmCode;
            public String alarmDate;
            public String alarmGrade;
            public String alarmType;
            public String deviceCode;
            public String deviceName;
            public String channelId;
            public String channelName;
            /**
             * handleStatus, handleUser, handleDate and handleMessage share their names with the
             * fields of a procedure step in BRMAlarmGetAlarmProceduresResp.
             */
            public String handleStatus;
            public String handleUser;
            public String handleDate;
            public String handleMessage;
            public String picture;
            public String alarmStatus;
        }
    }
}

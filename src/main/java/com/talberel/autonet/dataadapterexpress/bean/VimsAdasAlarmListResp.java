/*
 * Answer to the ADAS alarm query: a status code and a list of alarms, each with code, date, grade,
 * type, handling state, message, user and date, and the device.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * ADAS报警查询应答
 */
@Keep
public class VimsAdasAlarmListResp implements Serializable {
    public int statusCode;
    public List<ResultBean> result;

    @Keep
    public static class ResultBean implements Serializable {
        public String alarmCode;
        public String alarmDate;
        public int alarmGrade;
        public String alarmType;
        public int handleStat;
        public String handleMessage;
        public String handleUser;
        public String handleDate;
        public String deviceCode;
        public String deviceName;
    }
}

/*
 * Holds the reply to a face-detection alarm query: an int code, a description, and a DataBean with
 * gender and alarm time, both as strings.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 人脸检测报警详情应答
 */
@Keep
public class BRMAlarmGetAlarmFaceDetectionInfoResp implements Serializable {
    public int code;
    public String desc;
    public DataBean data;

    @Keep
    public static class DataBean implements Serializable {
        public String gender;
        public String alarmTime;
    }
}

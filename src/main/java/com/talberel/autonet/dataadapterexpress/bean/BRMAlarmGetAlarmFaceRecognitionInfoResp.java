/*
 * Holds the reply to a face-recognition alarm query: code and description, plus a DataBean
 * describing the matched person, the repository and both image URLs.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 人脸识别报警详情应答
 */
@Keep
public class BRMAlarmGetAlarmFaceRecognitionInfoResp implements Serializable {
    public int code;
    public String desc;
    public DataBean data;

    @Keep
    public static class DataBean implements Serializable {
        public String repositoryName;
        /**
         * similarity is a string, not a number, so any comparison needs parsing first.
         */
        public String similarity;
        public String gender;
        public String alarmTime;
        public String personId;
        public String personTypeName;
        public String birthday;
        public String repositoryImageUrl;
        public String detectionImageUrl;
        public String name;
        public String nationality;
    }
}

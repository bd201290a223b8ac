/*
 * Request for a record search: the client envelope (type, MAC, push id, project, method) wrapping
 * a DataBean that narrows the search by channel, card number, disk path, time span, record source,
 * record and stream type, and an index window. Every DataBean field is a String whose setter only
 * assigns it, so nothing is checked, converted or defaulted here.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 录像查询请求参数
 */
@Keep
public class SSRecordQueryRecordsParam implements Serializable {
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
        public String cardNo;
        public String channelId;
        public String diskPath;
        /**
         * The index window from startIndex to endIndex is sent as text, and nothing here checks
         * that either is a number or that start precedes end.
         */
        public String endIndex;
        /**
         * Start and end times are likewise unchecked text.
         */
        public String endTime;
        public String recordSource;
        public String recordType;
        public String startIndex;
        public String startTime;
        public String streamType;

        public void setOptional(String optional) {
            this.optional = optional;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setDiskPath(String diskPath) {
            this.diskPath = diskPath;
        }

        public void setEndIndex(String endIndex) {
            this.endIndex = endIndex;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setRecordSource(String recordSource) {
            this.recordSource = recordSource;
        }

        public void setRecordType(String recordType) {
            this.recordType = recordType;
        }

        public void setStartIndex(String startIndex) {
            this.startIndex = startIndex;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStreamType(String streamType) {
            this.streamType = streamType;
        }
    }
}

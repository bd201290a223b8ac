/*
 * Result of an alarm record query: a DataBean holding the matching records, each described only by
 * strings for its time span, name, file length, source, type, stream, storage server, disk and
 * channel.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 报警录像查询结果
 */
@Keep
public class SSRecordGetAlarmRecordsResp implements Serializable {
    public DataBean data;

    @Keep
    public static class DataBean implements Serializable {
        public List<RecordsBean> records;

        @Keep
        public static class RecordsBean implements Serializable {
                public String startTime;
                public String endTime;
                public String recordName;
                /**
                 * fileLength is a String, so numeric use needs parsing.
                 */
                public String fileLength;
                public String recordSource;
                public String recordType;
                public String streamId;
                public String ssId;
                public String diskId;
                public String channelId;
        }
    }
}

/*
 * Answer listing map resources: a result code and a DataBean of results, each naming a channel,
 * its device and camera type, its status and its GPS position.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 地图点位应答 (v1.1)
 */
@Keep
public class V8BRMSMapGetMapResourcesResp implements Serializable {
    public int code;
    public DataBean data;

    @Keep
    public static class DataBean implements Serializable {
        public List<ResultsBean> results;

        @Keep
        public static class ResultsBean implements Serializable {
            public String channelId;
            public String channelName;
            public String deviceCode;
            public String cameraType;
            /**
             * These coordinates are Strings, unlike the double ones in the raster map channel
             * answer.
             */
            public String gpsX;
            public String gpsY;
            public String status;
        }
    }
}

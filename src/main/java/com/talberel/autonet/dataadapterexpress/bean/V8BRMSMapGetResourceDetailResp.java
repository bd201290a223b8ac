/*
 * Answer with one map resource's details: a result code and a DataBean giving its GPS position,
 * map id, camera and device type, device code, status, manufacturer, channel name and organisation
 * code, all as Strings.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 点位详情应答 (v1.1)
 */
@Keep
public class V8BRMSMapGetResourceDetailResp implements Serializable {
    public int code;
    public DataBean data;

    @Keep
    public static class DataBean implements Serializable {
        public String gpsX;
        public String gpsY;
        public String mapId;
        public String cameraType;
        public String deviceCode;
        public String deviceType;
        public String status;
        public String manufacturerName;
        public String channelName;
        public String orgCode;
    }
}

/*
 * Holds the map position of one channel: data.result is a single ResultBean, not a list, with the
 * same fields as in ExpressMapGetBitChannelsResp, mapId included.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 通道地图坐标应答
 */
@Keep
public class ExpressMapGetGisChannelResp implements Serializable {
    /**
     * code is the only status field; there is no desc.
     */
    public int code;
    public DataBean data;

    @Keep
    public static class DataBean implements Serializable {
        public ResultBean result;

        @Keep
        public static class ResultBean implements Serializable {
            public String channelId;
            public double mapX;
            public double mapY;
            public String deviceCode;
            public int state;
            public String manufacture;
            public String deviceType;
            public String name;
            public String org;
            public int mapId;
        }
    }
}

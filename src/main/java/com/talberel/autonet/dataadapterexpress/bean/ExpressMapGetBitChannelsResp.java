/*
 * Holds the raster-map points: each ResultBean has the same fields as in
 * ExpressMapGetAllGisChannelsResp plus an int mapId.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 栅格地图点位应答
 */
@Keep
public class ExpressMapGetBitChannelsResp implements Serializable {
    public int code;
    public DataBean data;

    @Keep
    public static class DataBean implements Serializable {
        public List<ResultBean> result;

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
            /**
             * mapId is an int, while ExpressMapGetBitMapInfosResp gives each map's id as a string,
             * so matching them needs a conversion.
             */
            public int mapId;
        }
    }
}

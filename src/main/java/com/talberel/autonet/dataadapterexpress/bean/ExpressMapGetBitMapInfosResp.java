/*
 * Holds the raster-map list: each ResultBean has an id, a parent id, a name, a path and mapX and
 * mapY coordinates.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 栅格地图列表应答
 */
@Keep
public class ExpressMapGetBitMapInfosResp implements Serializable {
    public int code;
    public DataBean data;

    @Keep
    public static class DataBean implements Serializable {
        public List<ResultBean> result;

        @Keep
        public static class ResultBean implements Serializable {
            public String id;
            public String pid;
            public String name;
            public String path;
            /**
             * mapX and mapY are strings here, unlike the double coordinates of the map point
             * replies.
             */
            public String mapX;
            public String mapY;
        }
    }
}

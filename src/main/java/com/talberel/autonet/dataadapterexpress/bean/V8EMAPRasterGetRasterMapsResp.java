/*
 * Answer listing raster maps: a result code and results, each with an id and pId, a name, an image
 * path, a thumbnail and a GPS position given as Strings.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 栅格地图列表应答 (v1.1)
 */
@Keep
public class V8EMAPRasterGetRasterMapsResp implements Serializable {
    public int code;
    public DataBean data;

    @Keep
    public static class DataBean implements Serializable {
        public List<ResultsBean> results;

        @Keep
        public static class ResultsBean implements Serializable {
            public String id;
            public String pId;
            public String name;
            public String path;
            public String thumbnail;
            public String gpsX;
            public String gpsY;
        }
    }
}

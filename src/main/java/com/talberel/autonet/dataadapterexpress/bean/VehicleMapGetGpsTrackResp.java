/*
 * Answer with a vehicle track: a result code and a list of points, each only a GPS position held
 * as two Strings.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 车辆轨迹应答
 */
@Keep
public class VehicleMapGetGpsTrackResp implements Serializable {
    public int code;
    public DataBean data;

    @Keep
    public static class DataBean implements Serializable {
        public List<ResultsBean> results;

        @Keep
        public static class ResultsBean implements Serializable {
            public String gpsX;
            public String gpsY;
        }
    }
}

/*
 * Answer with latest vehicle positions: a result code and a list of entries, each with device code
 * and name, numeric position and angle, speed as a String and an online flag as an int.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 车辆最新位置应答
 */
@Keep
public class VehicleMapGetLastGpsResp implements Serializable {
    public int code;
    public List<ResultBean> result;

    @Keep
    public static class ResultBean implements Serializable {
        public String deviceCode;
        public String deviceName;
        public double gpsX;
        public double gpsY;
        public String speed;
        public double angle;
        public int isOnline;
    }
}
